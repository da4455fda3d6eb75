package cn.ezandroid.ezfilter.core.environment;

import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.RenderPipeline;

/**
 * Stand-in for EZFilter's IFitView: a view that shows a render pipeline.
 */
public interface IFitView {

    RenderPipeline getRenderPipeline();

    /**
     * Empties the view's pipeline (or makes one) and gives it this start point.
     */
    void initRenderPipeline(FBORender startPointRender);

    void requestRender();
}
