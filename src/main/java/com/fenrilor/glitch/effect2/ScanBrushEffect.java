/*
 * Overlays banded scan lines on a square around the touch point: drawAt cuts that patch from the
 * working bitmap, scanLines rebuilds it from its pixel array with sampled colors added in, and the
 * result is drawn back in place with the base paint. radius and numLines set the patch size and
 * band height and persist between calls; the action is ignored.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.fenrilor.glitch.util.RectBounds;

public class ScanBrushEffect extends Effect {
    private int radius = 200;
    private int numLines = 4;

    private Bitmap scanned;

    public ScanBrushEffect(Bitmap bitmap) {
        super(bitmap);
    }

    private Bitmap scanLines(Bitmap bitmap) {
        // Height 400 with 4 lines gives bands of 100 rows; a patch shorter than numLines gets bands
        // of 1 row.
        int lineSize = Math.max(1, bitmap.getHeight() / numLines);

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Only the first row of each band is sampled, and the loops stop before the last row and
        // last column.
        for (int y = 0; y < bitmap.getHeight() - 1; y += lineSize) {
            for (int x = 0; x < bitmap.getWidth() - 1; x++) {
                // Each sample is added as a packed ARGB int to the lineSize consecutive array
                // entries starting at (x, y), which run along the row.
                final int color = bitmap.getPixel(x, y);
                for (int i = 0; i < lineSize; i++) {
                    int index = x + y * bitmap.getWidth() + i;
                    // Entries past the end of the array are skipped.
                    if (index >= pixels.length) {
                        continue;
                    }
                    pixels[index] += color;
                }
            }
        }

        Bitmap scanned = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
        scanned.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // The patch's pixels now live in the result, so the patch passed in is recycled and drawAt
        // keeps only the returned bitmap.
        if (scanned != bitmap) {
            bitmap.recycle();
        }

        return scanned;
    }

    @Override
    public void drawAt(float fx, float fy, int action) {
        int x = (int) (fx * width);
        int y = (int) (fy * height);

        Rect rect = RectBounds.clamp(new Rect(x - radius,
                y - radius,
                x + radius,
                y + radius), width, height);

        if (rect.width() > 0 && rect.height() > 0) {
            scanned = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            scanned = scanLines(scanned);
            canvas.drawBitmap(scanned, rect.left, rect.top, paint);
        }
    }

    @Override
    public void setFloatParam(String name, float value) {
        if (name.equals("radius")) {
            // Radius is a fraction of the shorter side: 0.1 on 1000x800 gives 80, a 160-pixel
            // square.
            radius = (int) (Math.min(width, height) * value);
        } else if (name.equals("numLines")) {
            // Truncated, so 4.7 gives 4 bands.
            numLines = (int) value;
        }
    }

    @Override
    public void setIntParam(String name, int value) {
    }

    @Override
    public void setFloatArrayParam(String name, float[] values) {
    }
}
