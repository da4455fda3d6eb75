/*
 * Damages the compressed JPEG bytes held by JpegEffect and decodes the result. Each apply
 * overwrites count random bytes after the scan-start offset, so the header is left intact. The
 * decoded image is stored in result. Only the "count" float setting is read; the point, int and
 * array settings are ignored.
 */
package com.fenrilor.glitch.hex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.Random;

public class HexEditEffect extends JpegEffect {
    private int count = 10;
    private Random random = new Random();

    public HexEditEffect(Bitmap source){
        super(source);
    }

    @Override
    public void setPoint(float x, float y) {

    }

    @Override
    public void setFloatParam(String key, float value) {
        // The slider value is truncated toward zero, so 15.7 becomes 15.
        if (key.equals("count")){
            count = (int) value;
            Log.d("TestMe","count = " + count);
        }
    }

    @Override
    public void setIntParam(String key, int value) {

    }

    @Override
    public void setArrayParam(String key, float[] values) {

    }

    @Override
    public void apply() {
        if (data == null) {
            result = null;
            return;
        }

        // Work on a copy so repeated apply calls each start from the unaltered bytes instead of
        // piling up damage.
        byte temp[] = data.clone();
        for (int i=0; i < count; i++) {
            // Index lies in offset..length-2 and the value in 0..254; e.g. length 1000 and offset
            // 600 give indices 600..998.
            temp[random.nextInt(temp.length - offset - 1) + offset] = (byte) random.nextInt(0xFF);
        }

        // The constructor left this true for its bounds probe, and while it is true
        // decodeByteArray returns no bitmap; result can still be null if the damaged bytes cannot
        // be decoded.
        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeByteArray(temp, 0, temp.length, options);
    }
}
