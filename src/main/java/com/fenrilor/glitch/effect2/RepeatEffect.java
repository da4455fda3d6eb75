/*
 * Repeats a piece of the image along a drag: the first large enough move after ACTION_DOWN crops a
 * snapshot of the working bitmap, and each later move stamps that snapshot again, shifted so its
 * anchor follows the finger. In mode 0 the crop is the side or quadrant the first move points
 * toward; in any other mode it is a square of radius around the start point. lastPoint, anchor,
 * cropRect and snapshot carry state between calls, and ACTION_UP frees the snapshot so the next
 * drag crops anew.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

public class RepeatEffect extends Effect {
    private PointF anchor;
    /**
     * Reference direction; (1, 0) points right, so an angle of 0 means a drag to the right.
     */
    private PointF startDirection = new PointF(1, 0);

    private PointF lastPoint;
    private double angle;

    private Rect cropRect;

    private Bitmap snapshot;

    private int mode = 0;

    private int radius;

    private float minStepX = 0.03f;
    /**
     * Field initializers run after super(), so width and height are set; the ratio makes both
     * thresholds the same pixel distance, e.g. 30 pixels on a 1000x2000 image.
     */
    private float minStepY = 0.03f * height / width;

    public RepeatEffect(Bitmap bitmap) {
        super(bitmap);

        radius = (int) (width * 0.1f);
    }

    @Override
    public void drawAt(float x, float y, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only records the start; no crop is made until a move passes the step threshold.
                lastPoint = new PointF(x, y);
                return;
            }

            case MotionEvent.ACTION_UP: {
                if (snapshot != null) {
                    snapshot.recycle();
                    snapshot = null;
                }
                return;
            }

            case MotionEvent.ACTION_MOVE: {
                // Needs lastPoint from an earlier ACTION_DOWN; a move without one is ignored.
                if (lastPoint == null) {
                    return;
                }
                float dx = x - lastPoint.x;
                float dy = y - lastPoint.y;

                float stepx = Math.abs(dx);
                float stepy = Math.abs(dy);

                // Before the snapshot exists, small jitters are ignored so the direction comes
                // from a clear movement; lastPoint stays at the down point meanwhile.
                if (snapshot == null && stepx < minStepX && stepy < minStepY) {
                    return;
                }

                // The start is the previous point in pixels; lastPoint then advances so the next
                // move measures from here.
                int startX = (int) (lastPoint.x * width);
                int startY = (int) (lastPoint.y * height);
                lastPoint = new PointF(x, y);

                if (snapshot == null) {
                    if (mode == 0) {
                        // Degrees in (-180, 180]; y grows downward, so dx 0.05, dy 0.05 gives 45,
                        // the bottom-right sector. Each sector spans 45 degrees, and 157.5 or
                        // more, or below -157.5, falls through to Left.
                        angle = (Math.atan2(dy, dx) - Math.atan2(startDirection.y, startDirection.x)) * 180 / Math.PI;
                        if (angle >= -22.5 && angle < 22.5) {
                            // Right
                            cropRect = new Rect(startX, 0, width - 1, height - 1);
                            Log.d("TestMe", "angle = " + angle + " ==> Right");
                        } else if (angle >= 22.5 && angle < 67.5) {
                            // Bottom/Right
                            cropRect = new Rect(startX, startY, width - 1, height - 1);
                            Log.d("TestMe", "angle = " + angle + " ==> Bottom Right");
                        } else if (angle >= 67.5 && angle < 112.5) {
                            // Bottom
                            cropRect = new Rect(0, startY, width - 1, height - 1);
                            Log.d("TestMe", "angle = " + angle + " ==> Bottom");
                        } else if (angle >= 112.5 && angle < 157.5) {
                            // Bottom/Left
                            cropRect = new Rect(0, startY, startX, height - 1);
                            Log.d("TestMe", "angle = " + angle + " ==> Bottom Left");
                        } else if (angle >= -157.5 && angle < -112.5) {
                            // Top/Left
                            cropRect = new Rect(0, 0, startX, startY);
                            Log.d("TestMe", "angle = " + angle + " ==> Top Left");
                        } else if (angle >= -112.5 && angle < -67.5) {
                            // Top
                            cropRect = new Rect(0, 0, width - 1, startY);
                            Log.d("TestMe", "angle = " + angle + " ==> Top");
                        } else if (angle >= -67.5 && angle < -22.5) {
                            // Top/Right
                            cropRect = new Rect(startX, 0, width - 1, startY);
                            Log.d("TestMe", "angle = " + angle + " ==> Top Right");
                        } else {
                            // Left
                            cropRect = new Rect(0, 0, startX, height - 1);
                            Log.d("TestMe", "angle = " + angle + " ==> Left");
                        }
                    } else {
                        // The square is clipped to the image, e.g. startX 30 with radius 100 gives
                        // left 0 and right 130.
                        int left = startX - radius < 0 ? 0 : startX - radius;
                        int top = startY - radius < 0 ? 0 : startY - radius;
                        int right = startX + radius >= width ? width - 1 : startX + radius;
                        int bottom = startY + radius >= height ? height - 1 : startY + radius;
                        cropRect = new Rect(left, top, right, bottom);
                    }

                    // A drag starting on an edge can leave nothing to crop.
                    if (cropRect.width() <= 0 || cropRect.height() <= 0) {
                        return;
                    }
                    // Later stamps are offset by how far the finger has moved from this pixel
                    // point.
                    anchor = new PointF(startX, startY);
                    snapshot = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

                } else {
                    // Moves under one pixel on both axes are skipped.
                    if (stepx < 1.0 / width && stepy < 1.0 / height) {
                        return;
                    }

                    // Keeps the crop's offset from the anchor: cropRect.left 100, anchor.x 300 and
                    // startX 350 give toX 150, the crop shifted 50 pixels right; startX is the
                    // previous point, so each stamp trails one move.
                    int toY = startY + cropRect.top - (int) anchor.y;
                    int toX = startX + cropRect.left - (int) anchor.x;

                    canvas.drawBitmap(snapshot, toX, toY, null);
                }
            }
        }
    }

    @Override
    public void setFloatParam(String name, float value) {
        if (name.equals("radius")) {
            radius = (int) (width * value);
        }
    }

    @Override
    public void setIntParam(String name, int value) {
        if (name.equals("mode")) {
            // A new mode or radius shapes only the next snapshot; the current one lasts until
            // ACTION_UP.
            mode = value;
        }
    }

    @Override
    public void setFloatArrayParam(String name, float[] values) {
    }
}
