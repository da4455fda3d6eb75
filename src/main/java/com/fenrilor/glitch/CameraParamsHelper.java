package com.fenrilor.glitch;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera.Parameters helpers for the old camera API.
 */
public class CameraParamsHelper {

    /**
     * Sets the supported preview size nearest to width x height (least sum of the side
     * differences; the first one wins a tie). Without a list of supported sizes the request is set
     * as it is.
     */
    public static void applyPreviewSize(Camera.Parameters params, int width, int height) {
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size best = null;
        int bestDistance = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int distance = Math.abs(size.width - width) + Math.abs(size.height - height);
                if (distance < bestDistance) {
                    best = size;
                    bestDistance = distance;
                }
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        } else {
            params.setPreviewSize(width, height);
        }
    }
}
