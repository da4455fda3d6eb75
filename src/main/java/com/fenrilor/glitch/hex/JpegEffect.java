/*
 * Base for effects that work on the JPEG-encoded bytes of a bitmap. The constructor compresses the
 * source at quality 100. It then finds the first start-of-scan marker and stores the index just
 * past it in offset, so subclasses can edit image data after the header. applySettings pushes an
 * EffectSettings into the abstract setters, and apply must run before getBitmap has anything to
 * return.
 */
package com.fenrilor.glitch.hex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.Base64;

import com.fenrilor.glitch.settings.ArrayParam;
import com.fenrilor.glitch.settings.ChoiceParam;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.settings.FloatParam;

import java.io.ByteArrayOutputStream;
import java.util.List;

public abstract class JpegEffect {
    protected byte[] data = null;
    /**
     * Index of the first byte after the scan marker, or 0 when no marker was found.
     */
    protected int offset = 0;
    protected Bitmap result;
    protected BitmapFactory.Options options;

    public JpegEffect(Bitmap source){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        data = Base64.decode(Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP), Base64.DEFAULT);

        // look for the JPEG start-of-scan marker
        for (int i=0; i<data.length; i++){
            if (data[i] == (byte) 0xFF && data[i+1] == (byte) 0xDA) {
                // Skip both marker bytes; a marker at index 300 gives offset 302.
                offset = i + 2;
                break;
            }
        }

        // If the offset leaves no bytes to edit, fall back to the start of the array.
        if (data.length - offset < 1) {
            offset = 0;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inMutable = true;

        // A bounds-only decode fills the image size into options without allocating pixels, and
        // subclasses must reset the flag before decoding for real.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Stays null until a subclass's apply sets it.
     */
    public Bitmap getBitmap() { return result; }

    public abstract void setPoint(float x, float y);

    /**
     * Settings are applied in this order: floats, then the selected option value of each choice,
     * then arrays, then the point.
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
                // Only the int value of the currently selected option reaches the effect, not its
                // label.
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
            setPoint(point.x, point.y);
        }
    }

    public abstract void setFloatParam(String key, float value);
    public abstract void setIntParam(String key, int value);
    public abstract void setArrayParam(String key, float[] values);
    public abstract void apply();
}
