package com.fenrilor.glitch.settings;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one effect: its float, choice and array params (each named after the uniform
 * or key it feeds), the touch point and, for 3D SCENE, the base rotation matrix. Subclass
 * constructors add the params; the subclass names the shader through exactly one of
 * getEffectId(), getShaderName() or getFragmentShader(), and the base routes that one key to all
 * three. A plain instance is the pass-through effect NONE.
 */
public class EffectSettings implements Cloneable {

    /**
     * Vertex shader of a plain textured quad, used unless a subclass supplies its own.
     */
    public static final String DEFAULT_VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    /**
     * Fragment shader of NONE: draws the input unchanged.
     */
    public static final String PASSTHROUGH_SHADER =
            "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * Frames an animated renderer cycles through, the same count as a manual GIF.
     */
    public static final int DEFAULT_FRAME_COUNT = 10;

    /**
     * Returned by getTutorial() for effects moved by touch.
     */
    public static final String TUTORIAL_TOUCH = "touch";

    private ArrayList<FloatParam> floatParams = new ArrayList<>();
    private ArrayList<ChoiceParam> choiceParams = new ArrayList<>();
    private ArrayList<ArrayParam> arrayParams = new ArrayList<>();

    /**
     * The touch point, as fractions of the image size. Every point setter writes it and both
     * getters read it, so a default set by a constructor is what the first apply uses.
     */
    private PointF point;

    /**
     * The 4x4 base rotation of the 3D scene; the screens save the renderer's model matrix here.
     */
    private float[] baseMatrix;

    public EffectSettings() {
    }

    // --------------------------------------------------------------------
    // Builder, called from subclass constructors

    public void addFloatParam(String name, double min, double max, double value) {
        floatParams.add(new FloatParam(name, (float) min, (float) max, (float) value));
    }

    /**
     * Same as addFloatParam.
     */
    public void addSetting(String name, double min, double max, double value) {
        addFloatParam(name, min, max, value);
    }

    /**
     * defaultIndex is the position of the default option in options.
     */
    public void addChoiceParam(String name, int defaultIndex, List<ChoiceOption> options) {
        addChoiceParam(name, defaultIndex, options, false);
    }

    public void addChoiceParam(String name, int defaultIndex, List<ChoiceOption> options, boolean toggle) {
        choiceParams.add(new ChoiceParam(name, defaultIndex, options, toggle));
    }

    /**
     * Same as addChoiceParam.
     */
    public void addChoice(String name, int defaultIndex, List<ChoiceOption> options) {
        addChoiceParam(name, defaultIndex, options, false);
    }

    /**
     * Same as addChoiceParam.
     */
    public void addChoice(String name, int defaultIndex, List<ChoiceOption> options, boolean toggle) {
        addChoiceParam(name, defaultIndex, options, toggle);
    }

    public void addArrayParam(String name, float[] value) {
        arrayParams.add(new ArrayParam(name, value));
    }

    /**
     * Same as addArrayParam.
     */
    public void addColorParam(String name, float[] color) {
        addArrayParam(name, color);
    }

    /**
     * Same as addArrayParam.
     */
    public void addVec3Setting(String name, float[] value) {
        addArrayParam(name, value);
    }

    // --------------------------------------------------------------------
    // Touch point: one field under every name the callers use

    public void setPoint(PointF point) {
        this.point = point;
    }

    public void setDefaultPoint(PointF point) {
        setPoint(point);
    }

    public void setDefaultCenter(PointF point) {
        setPoint(point);
    }

    public void setCenterPoint(PointF point) {
        setPoint(point);
    }

    public void setTouchPoint(PointF point) {
        setPoint(point);
    }

    public void setCenter(PointF point) {
        setPoint(point);
    }

    /**
     * Null when the effect has no point.
     */
    public PointF getPoint() {
        return point;
    }

    public PointF getCenterPoint() {
        return point;
    }

    // --------------------------------------------------------------------
    // Base matrix: one field under every name the callers use

    public void setBaseMatrix(float[] matrix) {
        this.baseMatrix = matrix;
    }

    public void setModelMatrix(float[] matrix) {
        setBaseMatrix(matrix);
    }

    public void setCenter(float[] matrix) {
        setBaseMatrix(matrix);
    }

    /**
     * Null unless a base rotation was set.
     */
    public float[] getBaseMatrix() {
        return baseMatrix;
    }

    // --------------------------------------------------------------------
    // Shader key

    /**
     * Shader key hook for subclasses; null in the base.
     */
    public String getShaderName() {
        return null;
    }

    /**
     * The key the GPUImage renderer is built with: the subclass's key under whichever hook it
     * overrides, or the pass-through shader for NONE.
     */
    public String getEffectId() {
        String name = getShaderName();
        if (name != null) {
            return name;
        }
        if (overrides("getFragmentShader")) {
            return getFragmentShader();
        }
        return PASSTHROUGH_SHADER;
    }

    /**
     * Fragment shader of the EZFilter pipeline; by default the same key as getEffectId().
     */
    public String getFragmentShader() {
        return getEffectId();
    }

    /**
     * Fragment shader of the GPUImage pipeline, the same as getFragmentShader().
     */
    public String getShaderSource() {
        return getFragmentShader();
    }

    public String getVertexShader() {
        return DEFAULT_VERTEX_SHADER;
    }

    private boolean overrides(String method) {
        try {
            return getClass().getMethod(method).getDeclaringClass() != EffectSettings.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Texture filtering of the input image.
     */
    public int getFilterMode() {
        return GLES20.GL_LINEAR;
    }

    public int getFrameCount() {
        return DEFAULT_FRAME_COUNT;
    }

    /**
     * Extra textures the shader samples, as "drawable://id" paths; null when there are none.
     */
    public String[] getImageUris() {
        return null;
    }

    /**
     * Same as getImageUris().
     */
    public String[] getTextures() {
        return getImageUris();
    }

    /**
     * True when a choice is named "moving": those effects run through MotionFilter, which drives
     * that choice itself.
     */
    public boolean usesCustomProcessor() {
        for (ChoiceParam param : choiceParams) {
            if ("moving".equals(param.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * TUTORIAL_TOUCH for effects moved by touch (a point or a base rotation), null otherwise.
     */
    public String getTutorial() {
        return point != null || baseMatrix != null ? TUTORIAL_TOUCH : null;
    }

    // --------------------------------------------------------------------
    // Params

    public List<FloatParam> getFloatParams() {
        return floatParams;
    }

    public List<ChoiceParam> getChoiceParams() {
        return choiceParams;
    }

    public List<ArrayParam> getArrayParams() {
        return arrayParams;
    }

    /**
     * The names of all params in order (floats, choices, arrays); a param reaches its uniform only
     * when its name is here.
     */
    public ArrayList<String> getUniformNames() {
        ArrayList<String> names = new ArrayList<>();
        for (FloatParam param : floatParams) {
            names.add(param.getName());
        }
        for (ChoiceParam param : choiceParams) {
            names.add(param.getName());
        }
        for (ArrayParam param : arrayParams) {
            names.add(param.getName());
        }
        return names;
    }

    /**
     * True when the effect has any param to adjust.
     */
    public boolean hasSettings() {
        return !floatParams.isEmpty() || !choiceParams.isEmpty() || !arrayParams.isEmpty();
    }

    /**
     * Same as hasSettings().
     */
    public boolean hasControls() {
        return hasSettings();
    }

    /**
     * Same as hasSettings().
     */
    public boolean isAdjustable() {
        return hasSettings();
    }

    /**
     * A deep copy of the same runtime class: params, point and matrix are copied, so changing the
     * copy leaves this object as it is.
     */
    public EffectSettings copy() {
        try {
            EffectSettings copy = (EffectSettings) super.clone();
            copy.floatParams = new ArrayList<>();
            for (FloatParam param : floatParams) {
                copy.floatParams.add(param.clone());
            }
            copy.choiceParams = new ArrayList<>();
            for (ChoiceParam param : choiceParams) {
                copy.choiceParams.add(param.clone());
            }
            copy.arrayParams = new ArrayList<>();
            for (ArrayParam param : arrayParams) {
                copy.arrayParams.add(param.clone());
            }
            copy.point = point == null ? null : new PointF(point.x, point.y);
            copy.baseMatrix = baseMatrix == null ? null : baseMatrix.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
