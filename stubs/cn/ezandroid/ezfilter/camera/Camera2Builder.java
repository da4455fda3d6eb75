package cn.ezandroid.ezfilter.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.environment.IFitView;

/**
 * Stand-in for EZFilter's Camera2Builder: a pipeline fed by a camera2 device, whose capture session
 * the caller runs.
 */
public class Camera2Builder extends EZFilter.Builder {

    public Camera2Builder(CameraDevice camera2, Size size) {
    }

    /**
     * In this stub the start point is a bare render that no camera feeds, and the constructor's
     * device and size are ignored.
     */
    @Override
    protected FBORender getStartPointRender(IFitView view) {
        return new FBORender();
    }

    @Override
    public Camera2Builder addFilter(FilterRender filterRender) {
        return (Camera2Builder) super.addFilter(filterRender);
    }

    @Override
    public Camera2Builder enableRecord(String outputPath, boolean recordVideo, boolean recordAudio) {
        return (Camera2Builder) super.enableRecord(outputPath, recordVideo, recordAudio);
    }
}
