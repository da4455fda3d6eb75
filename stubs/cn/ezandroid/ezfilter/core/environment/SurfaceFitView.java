package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.RenderPipeline;

/**
 * Stand-in for EZFilter's SurfaceFitView (a GLSurfaceView that fits its content). No GL runs here: a render request draws
 * the pipeline's frame hooks at once.
 */
public class SurfaceFitView extends SurfaceView implements IFitView {

    private final FitViewHelper helper = new FitViewHelper();

    public SurfaceFitView(Context context) {
        super(context);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        helper.scaleType = scaleType;
    }

    @Override
    public RenderPipeline getRenderPipeline() {
        return helper.getRenderPipeline();
    }

    @Override
    public void initRenderPipeline(FBORender startPointRender) {
        helper.initRenderPipeline(startPointRender);
    }

    @Override
    public void requestRender() {
        helper.requestRender();
    }
}
