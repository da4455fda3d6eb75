/*
 * Base for effects that edit pixels directly in a mutable copy of the source bitmap. The
 * constructor makes the copy and records its size. setPoint turns a normalized position into a
 * clamped pixel coordinate. applySettings feeds an EffectSettings into the abstract setters in a
 * fixed order. apply then edits bitmap in place, and getBitmap returns that same copy.
 */
package com.fenrilor.glitch.pixels;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.fenrilor.glitch.settings.ArrayParam;
import com.fenrilor.glitch.settings.ChoiceParam;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.settings.FloatParam;

import java.util.List;

public abstract class PixelEffect {
    /**
     * Pixel coordinates of the chosen point; after setPoint they lie in 0..width-1 and
     * 0..height-1.
     */
    protected int pixelX;
    protected int pixelY;
    protected int width;
    protected int height;
    protected Bitmap bitmap;

    public PixelEffect(Bitmap source){
        Bitmap.Config config = source.getConfig();
        // The copy must be mutable so apply can write pixels. A source with no reported config is
        // copied as ARGB_8888.
        bitmap = source.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
        width = source.getWidth();
        height = source.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Coordinates are fractions of the size. With width 200, x 0.5 gives 100, x 1.0 gives 200
     * clamped to 199, and a negative x gives 0. action is not used here.
     */
    public void setPoint(float x, float y, int action){
        pixelX = (int) (x * width);
        if (pixelX >= width) { pixelX = width-1; }
        if (pixelX < 0) { pixelX = 0; }
        pixelY = (int) (y * height);
        if (pixelY >= height) { pixelY = height-1; }
        if (pixelY < 0) { pixelY = 0; }
    }

    /**
     * Same order as JpegEffect: floats, choices and arrays, then the point, which is passed with
     * action -1.
     */
    public void applySettings(EffectSettings settings){
        if (settings == null) { return; }
        List<FloatParam> floatParams = settings.getFloatParams();
        if (!floatParams.isEmpty()) {
            for (FloatParam param : floatParams) {
                setFloatParam(param.getName(), param.getValue());
            }
        }
        List<ChoiceParam> choiceParams = settings.getChoiceParams();
        if (!choiceParams.isEmpty()) {
            for (ChoiceParam param : choiceParams) {
                setIntParam(param.getName(), param.getOptions().get(param.getSelected()).getValue());
            }
        }
        List<ArrayParam> arrayParams = settings.getArrayParams();
        if (!arrayParams.isEmpty()) {
            for (ArrayParam param : arrayParams) {
                setArrayParam(param.getName(), param.getValues());
            }
        }
        PointF point = settings.getPoint();
        if (point != null) {
            setPoint(point.x, point.y, -1);
        }
    }

    public abstract void setFloatParam(String key, float value);
    public abstract void setIntParam(String key, int value);
    public abstract void setArrayParam(String key, float[] values);
    public abstract void apply();
}
