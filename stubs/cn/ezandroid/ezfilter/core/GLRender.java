package cn.ezandroid.ezfilter.core;

/**
 * Stand-in for EZFilter's GLRender, the base of every render. No GL runs here: a frame only calls
 * the render's own hooks.
 */
public class GLRender implements OnTextureAcceptableListener {

    @Override
    public void onTextureAcceptable(int texture, GLRender source) {
        onDrawFrame();
    }

    public void onDrawFrame() {
        drawFrame();
    }

    protected void drawFrame() {
    }

    /**
     * Called when the render leaves its pipeline.
     */
    public void destroy() {
    }
}
