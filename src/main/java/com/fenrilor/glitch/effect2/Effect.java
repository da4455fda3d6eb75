/*
 * Base class for canvas effects: it copies the source bitmap into its own mutable bitmap with a
 * canvas, and subclasses draw onto that copy in drawAt. applySettings pushes an EffectSettings
 * object into the subclass's typed setters in a fixed order, then triggers one draw at the stored
 * point. getBitmap returns the working copy, so the caller's bitmap is left as it was.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.fenrilor.glitch.settings.ArrayParam;
import com.fenrilor.glitch.settings.ChoiceParam;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.settings.FloatParam;

import java.util.List;

public abstract class Effect {
    protected Bitmap bitmap;
    protected Canvas canvas;
    protected Paint paint;

    protected int width;
    protected int height;

    /**
     * With a null bitmap, bitmap, canvas and paint stay null and the size stays 0; subclasses use
     * canvas and bitmap in drawAt, so they need a real bitmap here.
     */
    public Effect(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        width = w;
        height = h;
        Bitmap.Config config = bitmap.getConfig();
        // getConfig can return null for some formats; ARGB_8888 is used then so createBitmap gets
        // a valid config.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        this.bitmap = Bitmap.createBitmap(w, h, config);
        this.canvas = new Canvas(this.bitmap);

        // An identity matrix and null paint copy the source pixel for pixel into the working
        // bitmap.
        this.canvas.drawBitmap(bitmap, new Matrix(), null);
        this.paint = new Paint();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    abstract public void drawAt(float x, float y, int action);

    /**
     * Parameters are applied before the point so the draw at the end already uses the new values.
     */
    public void applySettings(EffectSettings settings) {
        if (settings == null) {
            return;
        }

        // FloatParams
        List<FloatParam> floatParams = settings.getFloatParams();
        if (!floatParams.isEmpty()) {
            for (FloatParam floatParam : floatParams) {
                setFloatParam(floatParam.getName(), floatParam.getValue());
            }
        }

        // ChoiceParams
        List<ChoiceParam> choiceParams = settings.getChoiceParams();
        if (!choiceParams.isEmpty()) {
            for (ChoiceParam choiceParam : choiceParams) {
                String name = choiceParam.getName();
                int index = choiceParam.getIndex();
                // The stored index picks the option, and the option's int value, not the index,
                // reaches setIntParam.
                int value = choiceParam.getOptions().get(index).getValue();
                setIntParam(name, value);
            }
        }

        // ArrayParams
        List<ArrayParam> arrayParams = settings.getArrayParams();
        if (!arrayParams.isEmpty()) {
            for (ArrayParam arrayParam : arrayParams) {
                setFloatArrayParam(arrayParam.getName(), arrayParam.getValues());
            }
        }

        // Point
        PointF point = settings.getPoint();
        if (point != null) {
            // Action -1 matches no MotionEvent constant, so RepeatEffect does nothing here while
            // the effects that ignore the action draw at the point.
            drawAt(point.x, point.y, -1);
        }
    }

    abstract public void setFloatParam(String name, float value);

    abstract public void setIntParam(String name, int value);

    abstract public void setFloatArrayParam(String name, float[] values);

}
