package cn.ezandroid.ezfilter.camera;

import android.hardware.Camera;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.environment.IFitView;

/**
 * Stand-in for EZFilter's CameraBuilder: a pipeline fed by an android.hardware.Camera preview.
 */
public class CameraBuilder extends EZFilter.Builder {

    private final Camera camera;

    /**
     * This stub drops the preview size, so only the camera reaches the start point.
     */
    public CameraBuilder(Camera camera, Camera.Size size) {
        this.camera = camera;
    }

    @Override
    protected FBORender getStartPointRender(IFitView view) {
        return new CameraInput(camera);
    }

    @Override
    public CameraBuilder addFilter(FilterRender filterRender) {
        return (CameraBuilder) super.addFilter(filterRender);
    }

    @Override
    public CameraBuilder enableRecord(String outputPath, boolean recordVideo, boolean recordAudio) {
        return (CameraBuilder) super.enableRecord(outputPath, recordVideo, recordAudio);
    }
}
