package com.fenrilor.glitch.util;

import android.graphics.Rect;

/**
 * Keeps rectangles inside a bitmap.
 */
public class RectBounds {

    /**
     * The part of rect inside (0, 0, width, height), as a new rect. It is empty (width or height
     * 0) when rect lies outside.
     */
    public static Rect clamp(Rect rect, int width, int height) {
        int left = Math.max(rect.left, 0);
        int top = Math.max(rect.top, 0);
        int right = Math.min(rect.right, width);
        int bottom = Math.min(rect.bottom, height);
        return new Rect(left, top, Math.max(left, right), Math.max(top, bottom));
    }
}
