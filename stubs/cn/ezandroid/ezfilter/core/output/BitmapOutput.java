package cn.ezandroid.ezfilter.core.output;

import android.graphics.Bitmap;

/**
 * Stand-in for EZFilter's BitmapOutput: only its callback is used.
 */
public class BitmapOutput {

    public interface BitmapOutputCallback {

        void bitmapOutput(Bitmap bitmap);
    }
}
