/*
 * Brightens a square of the working bitmap around the touch point by copying it and drawing it
 * back over itself through a translucent blend paint. Each drawAt call cuts a fresh patch at the
 * touched spot, so repeated calls at one point keep stacking the blend. The setters only change
 * the brush radius and the paint that drawAt shares; the action argument is ignored.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.fenrilor.glitch.util.RectBounds;

public class BlendBrushEffect extends Effect {
    private Bitmap patch;
    private int radius = 50;

    private final Paint blendPaint = new Paint();

    public BlendBrushEffect(Bitmap bitmap) {
        super(bitmap);
        // Screen at alpha 50 of 255 is the starting blend until applySettings overrides mode and
        // amount.
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        blendPaint.setAlpha(50);
    }

    @Override
    public void drawAt(float fx, float fy, int action) {
        // Touch coordinates arrive as fractions of the image, e.g. 0.5 on a 1000-pixel width gives
        // column 500.
        int x = (int) (fx * width);
        int y = (int) (fy * height);

        Rect rect = RectBounds.clamp(new Rect(x - radius,
                y - radius,
                x + radius,
                y + radius), width, height);

        // Clamping can leave an empty rectangle, and createBitmap rejects a zero size, so nothing
        // is drawn then.
        if (rect.width() > 0 && rect.height() > 0) {
            patch = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            canvas.drawBitmap(patch, rect.left, rect.top, blendPaint);
        }
    }

    @Override
    public void setFloatParam(String name, float value) {
        if (name.equals("radius")) {
            // Radius is a fraction of the width: 0.05 on 1000 pixels gives 50.
            radius = (int) (width * value);
        } else if (name.equals("amount")) {
            // Amount 0.0 to 1.0 maps to alpha 0 to 100, so the blend stays under about 40 percent
            // opacity.
            blendPaint.setAlpha((int) (100 * value));
        }
    }

    @Override
    public void setIntParam(String name, int value) {
        if (name.equals("blendMode")) {
            // Values other than 0 and 1 leave the current transfer mode in place.
            switch (value) {
                case 0:
                    blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                    break;
                case 1:
                    blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                    break;
            }
        }
    }

    @Override
    public void setFloatArrayParam(String name, float[] values) {
    }
}
