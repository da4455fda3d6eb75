package cn.ezandroid.ezfilter.image;

import android.graphics.Bitmap;

import cn.ezandroid.ezfilter.core.FBORender;

/**
 * Stand-in for EZFilter's BitmapInput: the start point that feeds a bitmap; its captured frame is a
 * copy of that bitmap.
 */
public class BitmapInput extends FBORender {

    private final Bitmap bitmap;

    public BitmapInput(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap captureFrame() {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, false);
    }
}
