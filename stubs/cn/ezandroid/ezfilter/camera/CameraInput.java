package cn.ezandroid.ezfilter.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

import cn.ezandroid.ezfilter.core.FBORender;

/**
 * Stand-in for EZFilter's CameraInput: the start point that sends the camera's preview to a texture
 * and starts the preview.
 */
public class CameraInput extends FBORender {

    public CameraInput(Camera camera) {
        try {
            camera.setPreviewTexture(new SurfaceTexture(newTexture()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }
}
