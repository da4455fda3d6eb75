package render.opengl.filter.base;

import android.content.Context;

import java.util.List;

import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.OnTextureAcceptableListener;

/**
 * Stand-in for the shader filter base class of the effect filters (render.opengl.filter.base), an
 * EZFilter FilterRender. No GL runs here, so no shader is compiled: handles are placeholder names.
 * Each frame runs the hooks in the order a GL filter would: onInit once, then onFrameUpdate and
 * drawFrame; drawFrame binds the vertex data (setupVertexAttributes, onPreDraw) and hands the output
 * texture to the listeners.
 */
public class ShaderFilter extends FilterRender {

    private final Context context;
    protected int program;
    protected int positionAttribute;
    protected int texCoordAttribute;
    /**
     * Which of the four texture coordinate sets (quarter turns) is drawn.
     */
    protected int texCoordIndex;
    protected int inputTexture;
    protected int outputWidth;
    protected int outputHeight;
    protected int[] frameBuffers;
    protected int[] outputTextures;
    /**
     * The renders that take this filter's output; the list is its own lock.
     */
    protected final List<OnTextureAcceptableListener> listeners = getTargets();

    private String vertexShader;
    private String fragmentShader;
    private int filterMode;
    private boolean initialized;

    public ShaderFilter(Context context, String vertexShader) {
        this.context = context;
        this.vertexShader = vertexShader;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * Once, before the first frame: the program, attributes and frame buffer exist after it.
     */
    protected void onInit() {
        program = newTexture();
        positionAttribute = 0;
        texCoordAttribute = 1;
        frameBuffers = new int[]{newTexture()};
        outputTextures = new int[]{newTexture()};
    }

    /**
     * Every frame, before drawing.
     */
    protected void onFrameUpdate() {
    }

    /**
     * Every drawn frame, after the program is in use; uniforms are set here.
     */
    protected void onPreDraw() {
    }

    protected void setupVertexAttributes() {
    }

    /**
     * Vertex attributes, the input texture, then onPreDraw.
     */
    protected void bindVertexData() {
        setupVertexAttributes();
        onPreDraw();
    }

    @Override
    protected void drawFrame() {
        if (inputTexture == 0) {
            return;
        }
        bindVertexData();
        synchronized (listeners) {
            for (OnTextureAcceptableListener listener : listeners) {
                listener.onTextureAcceptable(outputTextures[0], this);
            }
        }
    }

    @Override
    public void onDrawFrame() {
        if (!initialized) {
            onInit();
            initialized = true;
        }
        onFrameUpdate();
        drawFrame();
    }

    @Override
    public void onTextureAcceptable(int texture, GLRender source) {
        inputTexture = texture;
        onDrawFrame();
    }
}
