package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.RenderPipeline;

/**
 * Stand-in for EZFilter's TextureFitView (a GLTextureView that fits its content). No GL runs here: a render request draws
 * the pipeline's frame hooks at once.
 */
public class TextureFitView extends View implements IFitView {

    private final FitViewHelper helper = new FitViewHelper();

    public TextureFitView(Context context) {
        super(context);
    }

    public TextureFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        helper.scaleType = scaleType;
    }

    public boolean setRotate90Degrees(int numOfTimes) {
        return helper.setRotate90Degrees(numOfTimes);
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
