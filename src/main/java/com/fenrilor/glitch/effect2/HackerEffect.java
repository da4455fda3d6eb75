/*
 * Scatters small rectangles of the image near the touch point: each drawAt call copies count tiles
 * from random spots within a size-wide square around the touch and pastes them at other random
 * spots in that square. Source and destination are clamped to the image, and each tile is trimmed
 * so it stays inside the right and bottom edges. size and count persist across calls; the action
 * is ignored.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.Bitmap;

public class HackerEffect extends Effect {
    private int size = 50;
    private int count = 1;

    private Bitmap tile;

    public HackerEffect(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void drawAt(float fx, float fy, int action) {
        for (int i = 0; i < count; i++) {
            // Source
            int sx = (int) ((width * fx) + (Math.random() * size) - (size / 2));
            if (sx < 0) {
                sx = 0;
            }
            if (sx >= width) {
                sx = width - 1;
            }

            int sy = (int) ((height * fy) + (Math.random() * size) - (size / 2));
            if (sy < 0) {
                sy = 0;
            }
            if (sy >= height) {
                sy = height - 1;
            }

            // Destination
            int dx = (int) ((width * fx) + (Math.random() * size) - (size / 2));
            if (dx < 0) {
                dx = 0;
            }
            if (dx >= width) {
                dx = width - 1;
            }

            int dy = (int) ((height * fy) + (Math.random() * size) - (size / 2));
            if (dy < 0) {
                dy = 0;
            }
            if (dy >= height) {
                dy = height - 1;
            }

            // The random part truncates to 0 to size/5 - 1, so with size 50 each side is 1 to 10
            // pixels; the +1 keeps it at least 1.
            int tileW = (int) (Math.random() * size / 5.0) + 1;
            int tileH = (int) (Math.random() * size / 5.0) + 1;

            // sx is at most width - 1, so trimming still leaves tileW at least 1 and createBitmap
            // in range.
            if (sx + tileW > width) {
                tileW = width - sx;
            }

            if (sy + tileH > height) {
                tileH = height - sy;
            }

            tile = Bitmap.createBitmap(bitmap, sx, sy, tileW, tileH);
            canvas.drawBitmap(tile, dx, dy, null);
        }
    }

    @Override
    public void setFloatParam(String name, float value) {
        if (name.equals("size")) {
            // Size is a fraction of the shorter side: 0.1 on a 1000x800 image gives 80.
            size = (int) (Math.min(width, height) * value);
        } else if (name.equals("count")) {
            // The float is truncated, so 2.9 gives 2 tiles per call.
            count = (int) value;
        }
    }

    @Override
    public void setIntParam(String name, int value) {
    }

    @Override
    public void setFloatArrayParam(String name, float[] values) {
    }
}
