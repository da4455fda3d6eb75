/*
 * Sorts runs of pixels along columns or rows that meet at the chosen point, across a band of
 * columns or rows around it. A run is a stretch of consecutive pixels whose hue stays within
 * threshold of the run's first pixel. Each run is sorted by raw ARGB int value, then reversed when
 * descending. Size is derived from width, so settings must be applied after construction and
 * before apply.
 */
package com.fenrilor.glitch.pixels;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class PixelSortEffect extends PixelEffect {
    /**
     * Direction: 0 from the point down, 1 from the top to the point, 2 from the left edge to the
     * point, 3 from the point to the right edge.
     */
    private int mode = 0;
    /**
     * Largest allowed hue difference in degrees, on the 0..360 hue scale of colorToHSV.
     */
    private int threshold = 80;
    /**
     * Half-width of the band in pixels.
     */
    private int size = 1;
    private boolean ascending = false;
    private boolean repeat = true;


    public PixelSortEffect(Bitmap source){
        super(source);
    }

    /**
     * Returns how many leading entries were processed, so the caller writes back only that prefix.
     * For hues 10, 20, 200, 205, 30 and threshold 80, indices 0..1 form one run, and 2..3 form the
     * next. Because i then reaches length-1, the return is 5. With repeat off it returns 2 after
     * the first run.
     */
    private int sortSegment(int[] pixels, boolean ascending, boolean repeat) {
        int lastIdx = 0;
        while (lastIdx < pixels.length - 1) {
            int start = lastIdx;
            // hues are compared against the first pixel of the run
            int startHue = (int) (getHSV(pixels[start])[0]);
            int i = start + 1;
            while (i < pixels.length) {
                int hue = (int) getHSV(pixels[i])[0];
                if (Math.abs(hue - startHue) > threshold) { break; }
                i++;
            }
            // Sorting compares signed ARGB ints, so for opaque pixels the order follows red, then
            // green, then blue, not hue.
            Arrays.sort(pixels, start, i);
            if (!ascending) { reverse(pixels, start, i); }
            lastIdx =  i < pixels.length - 1 ? i : pixels.length;
            if (!repeat) { return lastIdx; }
        }
        return lastIdx;
    }

    /**
     * Reverses [start, end) in place by swapping from both ends; start 2 and end 6 swap 2 with 5,
     * then 3 with 4.
     */
    private void reverse(int[] pixels, int start, int end) {
        int t = 0;
        for (int i = start; i < (start + end) / 2; i++) {
            int t2 = pixels[i];
            pixels[i] =  pixels[end - 1 -t];
            pixels[end - 1 -t] = t2;
            t++;
        }
    }

    private float[] getHSV(int pixelColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(pixelColor, hsv);
        return hsv;
    }

    @Override
    public void setFloatParam(String key, float value) {
        if (key.equals("diff")){
            threshold = (int) value;
        } else if (key.equals("size")) {
            // The value is a fraction of the width; 0.005 on a 1000-pixel image gives 5 pixels.
            size = (int) (value * width);
        }
    }

    @Override
    public void setIntParam(String key, int value) {
        if (key.equals("side")){
            mode = value;
        } else if (key.equals("isAscending")) {
            // Only the value 1 turns the flag on; any other value turns it off.
            ascending = (value == 1);
        } else if (key.equals("isRepeat")) {
            repeat = (value == 1);
        }
    }

    @Override
    public void setArrayParam(String key, float[] values) {

    }

    @Override
    public void apply() {
        if (mode == 0) {
            int[] segment = new int[height - pixelY];
            // Pixel x 100 with size 5 visits columns 95 to 104; the lower bound is clamped to 0
            // and the upper to the last column.
            for (int x = (pixelX - size > 0 ? pixelX - size : 0);
                 x < (pixelX + size < width ? pixelX + size : width - 1); x++) {
                bitmap.getPixels(segment, 0, 1, x, pixelY, 1, segment.length);
                int lim = sortSegment(segment, ascending, repeat);
                // Only the first lim entries go back, so pixels past the last processed run keep
                // their old values.
                bitmap.setPixels(segment, 0, 1, x, pixelY, 1, lim);
            }
        } else if (mode == 1) {
            for (int x = (pixelX - size > 0 ? pixelX - size : 0);
                 x < (pixelX + size < width  ? pixelX + size : width - 1); x++) {
                // Covers rows 0 to pixelY-1 of the column, above the point.
                int[] segment = new int[pixelY];
                bitmap.getPixels(segment, 0, 1, x, 0, 1, segment.length);
                int lim = sortSegment(segment, ascending, repeat);
                bitmap.setPixels(segment, 0, 1, x, 0, 1, lim);
            }
        } else if (mode == 2) {
            for (int y = (pixelY - size > 0 ? pixelY - size : 0);
                 y < (pixelY + size < height ? pixelY + size : height - 1); y++) {
                // Covers columns 0 to pixelX-1 of the row, left of the point; the stride does not
                // matter for a single row.
                int[] segment = new int[pixelX];
                bitmap.getPixels(segment, 0, width, 0, y, segment.length, 1);
                int lim = sortSegment(segment, ascending, repeat);
                bitmap.setPixels(segment, 0, width, 0, y, lim, 1);
            }
        } else {
            for (int y = (pixelY - size > 0 ? pixelY - size : 0);
                 y < (pixelY + size < height ? pixelY + size : height - 1); y++) {
                // Covers pixelX to the right edge of the row.
                int[] segment = new int[width - pixelX];
                bitmap.getPixels(segment, 0, width, pixelX, y, segment.length, 1);
                int lim = sortSegment(segment, ascending, repeat);
                bitmap.setPixels(segment, 0, width, pixelX, y, lim, 1);
            }
        }
    }
}
