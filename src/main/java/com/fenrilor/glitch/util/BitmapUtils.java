package com.fenrilor.glitch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files down-sampled to a size bound.
 */
public class BitmapUtils {

    /**
     * Decodes the file at path with the smallest power-of-two sample size that makes it fit
     * maxWidth x maxHeight; e.g. 4000x3000 into 1080x1920 samples by 4 to 1000x750. Returns null
     * when the file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same as decodeScaledBitmap.
     */
    public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
        return decodeScaledBitmap(path, maxWidth, maxHeight);
    }
}
