package cn.ezandroid.ezfilter.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for EZFilter's BitmapUtil: loads a bitmap from a "drawable://<resource id>" path or a
 * file path ("file://" optional). Null when it cannot be decoded.
 */
public class BitmapUtil {

    private static final String DRAWABLE = "drawable://";
    private static final String FILE = "file://";

    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith(DRAWABLE)) {
            try {
                int id = Integer.parseInt(path.substring(DRAWABLE.length()));
                return BitmapFactory.decodeResource(context.getResources(), id);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (path.startsWith(FILE)) {
            path = path.substring(FILE.length());
        }
        return BitmapFactory.decodeFile(path);
    }
}
