package cn.ezandroid.ezfilter.image;

import android.graphics.Bitmap;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.environment.IFitView;

/**
 * Stand-in for EZFilter's BitmapBuilder: a pipeline whose input is one bitmap.
 */
public class BitmapBuilder extends EZFilter.Builder {

    private final Bitmap bitmap;

    public BitmapBuilder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected FBORender getStartPointRender(IFitView view) {
        return new BitmapInput(bitmap);
    }

    @Override
    public BitmapBuilder addFilter(FilterRender filterRender) {
        return (BitmapBuilder) super.addFilter(filterRender);
    }
}
