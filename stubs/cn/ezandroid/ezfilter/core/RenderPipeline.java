package cn.ezandroid.ezfilter.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.ezandroid.ezfilter.core.output.BitmapOutput;
import cn.ezandroid.ezfilter.media.record.RecordableRender;

/**
 * Stand-in for EZFilter's RenderPipeline: a start point, the filters in order and the end points.
 * Each render hands its texture to the next; a draw runs every render's frame hooks (no GL here).
 */
public class RenderPipeline {

    private FBORender startPointRender;
    private final List<FBORender> filterRenders = new CopyOnWriteArrayList<>();
    private final List<GLRender> endPointRenders = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FBORender getStartPointRender() {
        return startPointRender;
    }

    public List<GLRender> getEndPointRenders() {
        return endPointRenders;
    }

    public synchronized void setStartPointRender(FBORender render) {
        startPointRender = render;
        relink();
    }

    public synchronized void addEndPointRender(GLRender render) {
        if (render != null && !endPointRenders.contains(render)) {
            endPointRenders.add(render);
            relink();
        }
    }

    public synchronized void addFilterRender(FBORender render) {
        if (render != null && !filterRenders.contains(render)) {
            filterRenders.add(render);
            relink();
        }
    }

    public synchronized void removeFilterRender(FBORender render) {
        if (filterRenders.remove(render)) {
            render.clearTargets();
            relink();
        }
    }

    /**
     * Turns audio recording on or off in the pipeline's recorders.
     */
    public void enableRecordAudio(boolean enable) {
        for (GLRender render : endPointRenders) {
            if (render instanceof RecordableRender) {
                ((RecordableRender) render).enableRecordAudio(enable);
            }
        }
    }

    /**
     * Hands the next frame to the callback once, on the main thread. Nothing is drawn here, so the
     * frame is (a copy of) the start point's input, or null when the start point has none.
     */
    public void output(final BitmapOutput.BitmapOutputCallback callback, boolean withFilter) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FBORender start = startPointRender;
                Bitmap frame = start != null ? start.captureFrame() : null;
                callback.bitmapOutput(frame);
            }
        });
    }

    /**
     * Draws one frame: the start point passes its texture down the chain.
     */
    public synchronized void onDrawFrame() {
        if (startPointRender != null) {
            startPointRender.onDrawFrame();
        }
    }

    /**
     * Empties the pipeline; the old start point is destroyed.
     */
    public synchronized void clean() {
        if (startPointRender != null) {
            startPointRender.clearTargets();
            startPointRender.destroy();
        }
        startPointRender = null;
        for (FBORender render : filterRenders) {
            render.clearTargets();
        }
        filterRenders.clear();
        endPointRenders.clear();
    }

    private void relink() {
        FBORender last = startPointRender;
        if (last != null) {
            last.clearTargets();
        }
        for (FBORender render : filterRenders) {
            render.clearTargets();
            if (last != null) {
                last.addTarget(render);
            }
            last = render;
        }
        if (last != null) {
            for (GLRender render : endPointRenders) {
                last.addTarget(render);
            }
        }
    }
}
