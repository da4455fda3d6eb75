package cn.ezandroid.ezfilter;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import cn.ezandroid.ezfilter.camera.Camera2Builder;
import cn.ezandroid.ezfilter.camera.CameraBuilder;
import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.IFitView;
import cn.ezandroid.ezfilter.image.BitmapBuilder;
import cn.ezandroid.ezfilter.media.record.RecordableRender;
import cn.ezandroid.ezfilter.video.VideoBuilder;

/**
 * Stand-in for EZFilter's entry point: picks the input and builds a render pipeline into a view.
 */
public class EZFilter {

    private EZFilter() {
    }

    public static BitmapBuilder input(Bitmap bitmap) {
        return new BitmapBuilder(bitmap);
    }

    public static VideoBuilder input(Uri uri) {
        return new VideoBuilder(uri);
    }

    public static CameraBuilder input(Camera camera, Camera.Size size) {
        return new CameraBuilder(camera, size);
    }

    public static Camera2Builder input(CameraDevice camera2, Size size) {
        return new Camera2Builder(camera2, size);
    }

    /**
     * Stand-in for EZFilter.Builder: the chained set-up shared by every input.
     */
    public abstract static class Builder {

        protected final List<FilterRender> filterRenders = new ArrayList<>();
        protected boolean enableRecordVideo;
        protected boolean enableRecordAudio;
        protected String outputPath;

        protected abstract FBORender getStartPointRender(IFitView view);

        /**
         * The file a recording of this input is finished from (nothing is encoded here), or null.
         */
        protected String getRecordSource() {
            return null;
        }

        protected Builder addFilter(FilterRender filterRender) {
            if (filterRender != null && !filterRenders.contains(filterRender)) {
                filterRenders.add(filterRender);
            }
            return this;
        }

        protected Builder enableRecord(String outputPath, boolean recordVideo, boolean recordAudio) {
            this.outputPath = outputPath;
            enableRecordVideo = recordVideo;
            enableRecordAudio = recordAudio;
            return this;
        }

        /**
         * Builds the view's pipeline: start point, the filters, a display end point and, when
         * recording is on, a recorder end point; then draws once.
         */
        public RenderPipeline into(IFitView view) {
            view.initRenderPipeline(getStartPointRender(view));
            RenderPipeline pipeline = view.getRenderPipeline();
            pipeline.addEndPointRender(new GLRender());
            if (enableRecordVideo || enableRecordAudio) {
                RecordableRender recorder = new RecordableRender(outputPath, enableRecordVideo, enableRecordAudio);
                recorder.setRecordSource(getRecordSource());
                pipeline.addEndPointRender(recorder);
            }
            for (FilterRender filterRender : filterRenders) {
                pipeline.addFilterRender(filterRender);
            }
            view.requestRender();
            return pipeline;
        }
    }
}
