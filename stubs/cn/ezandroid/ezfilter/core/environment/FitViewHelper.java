package cn.ezandroid.ezfilter.core.environment;

import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.RenderPipeline;

/**
 * Stand-in for EZFilter's FitViewHelper: what the fit views share (scale type, rotation, pipeline).
 */
public class FitViewHelper {

    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    ScaleType scaleType = ScaleType.CENTER_INSIDE;
    int rotate90Degrees;
    private RenderPipeline pipeline;

    synchronized RenderPipeline getRenderPipeline() {
        return pipeline;
    }

    synchronized void initRenderPipeline(FBORender startPointRender) {
        if (pipeline == null) {
            pipeline = new RenderPipeline();
        } else {
            pipeline.clean();
        }
        pipeline.setStartPointRender(startPointRender);
    }

    /**
     * Draws at once on the calling thread (there is no GL thread here).
     */
    void requestRender() {
        RenderPipeline current = getRenderPipeline();
        if (current != null) {
            current.onDrawFrame();
        }
    }

    /**
     * Returns whether the number of quarter turns changed.
     */
    boolean setRotate90Degrees(int numOfTimes) {
        boolean changed = rotate90Degrees != numOfTimes;
        rotate90Degrees = numOfTimes;
        return changed;
    }
}
