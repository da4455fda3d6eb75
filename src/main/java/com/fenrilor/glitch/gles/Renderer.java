package com.fenrilor.glitch.gles;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.fenrilor.glitch.settings.ArrayParam;
import com.fenrilor.glitch.settings.ChoiceParam;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.settings.FloatParam;
import com.u.securekeys.SecureEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * GPUImage filter of one GLES effect: the effect's fragment shader drawn over GPUImage's quad.
 * Every value (params by name, touch point, size, time, extra texture) is kept here, so it
 * survives GPUImage destroying and initialising the filter again, which it does for each off-screen
 * render (getBitmapWithFilterApplied) and whenever the surface is recreated. The values are
 * uploaded after every initialisation and after every change, always on the GL thread before the
 * next draw.
 */
public class Renderer extends GPUImageFilter {

    /**
     * The uniform names shared with the EZFilter pipeline (GlitchFilter): time, resolution and
     * touch point.
     */
    private static final String TIME_UNIFORM = SecureEnvironment.b("ee69");
    private static final String SIZE_UNIFORM = SecureEnvironment.b("fff69");
    private static final String POINT_UNIFORM = SecureEnvironment.b("gg69");

    /**
     * GPUImage's name for the second sampler of a two-input filter.
     */
    private static final String TEXTURE_UNIFORM = "inputImageTexture2";

    private final String effectId;

    // Guarded by this renderer's monitor: the UI thread writes them and the GL thread reads them.
    private final Map<String, Float> floatParams = new LinkedHashMap<>();
    private final Map<String, Integer> intParams = new LinkedHashMap<>();
    private final Map<String, float[]> arrayParams = new LinkedHashMap<>();
    protected PointF point = new PointF(0.5f, 0.5f);
    protected float width = 1.0f;
    protected float height = 1.0f;
    protected float time;

    private final long startTime = System.currentTimeMillis();
    private Bitmap texture;
    private int textureId = OpenGlUtils.NO_TEXTURE;
    private boolean uploadQueued;

    public Renderer(String effectId, String fragmentShader) {
        this(effectId, NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    protected Renderer(String effectId, String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.effectId = effectId;
    }

    /**
     * The extra image the shader samples as its second texture. Loaded on the GL thread.
     */
    public void setTexture(Bitmap bitmap) {
        synchronized (this) {
            texture = bitmap;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTexture();
            }
        });
    }

    /**
     * Takes every param of the settings (a choice gives its option's value, not its index) and
     * the settings' point when it has one.
     */
    public void applySettings(EffectSettings settings) {
        synchronized (this) {
            for (FloatParam param : settings.getFloatParams()) {
                setFloatParam(param.getName(), param.getValue());
            }
            for (ChoiceParam param : settings.getChoiceParams()) {
                setIntParam(param.getName(), param.getOptions().get(param.getSelectedIndex()).getValue());
            }
            for (ArrayParam param : settings.getArrayParams()) {
                setFloatArrayParam(param.getName(), param.getValue());
            }
            PointF settingsPoint = settings.getPoint();
            if (settingsPoint != null) {
                setPoint(settingsPoint.x, settingsPoint.y, -1);
            }
        }
    }

    /**
     * Size of the picture the effect is drawn for, in pixels; the shader gets it as resolution.
     */
    public void setSize(float width, float height) {
        synchronized (this) {
            this.width = width;
            this.height = height;
        }
        queueUpload();
    }

    /**
     * x and y are fractions of the picture, y from the top as in GPUImage's texture coordinates.
     * The plain renderer keeps only the position; the action matters to AnimatedRenderer.
     */
    public void setPoint(float x, float y, int action) {
        synchronized (this) {
            point = new PointF(x, y);
        }
        queueUpload();
    }

    public void setIntParam(String name, int value) {
        synchronized (this) {
            intParams.put(name, value);
        }
        queueUpload();
    }

    public void setFloatParam(String name, float value) {
        synchronized (this) {
            floatParams.put(name, value);
        }
        queueUpload();
    }

    public void setFloatArrayParam(String name, float[] value) {
        synchronized (this) {
            arrayParams.put(name, value.clone());
        }
        queueUpload();
    }

    /**
     * Advances the time uniform to the seconds since this renderer was made.
     */
    public void update() {
        synchronized (this) {
            time = (System.currentTimeMillis() - startTime) / 1000.0f;
        }
        queueUpload();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // A new program (and, for an off-screen render, a new GL context): every value and the
        // texture go up again.
        textureId = OpenGlUtils.NO_TEXTURE;
        loadTexture();
        queueUpload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        bindTexture();
    }

    /**
     * Binds the extra texture to unit 3 (GPUImage's unit for a second input). GL thread only.
     */
    protected void bindTexture() {
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), TEXTURE_UNIFORM), 3);
        }
    }

    private void loadTexture() {
        Bitmap bitmap;
        synchronized (this) {
            bitmap = texture;
        }
        if (bitmap != null && isInitialized()) {
            textureId = OpenGlUtils.loadTexture(bitmap, textureId, false);
        }
    }

    /**
     * Queues one upload of all values for the next draw; more changes before it add nothing.
     */
    protected void queueUpload() {
        synchronized (this) {
            if (uploadQueued) {
                return;
            }
            uploadQueued = true;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                synchronized (Renderer.this) {
                    uploadQueued = false;
                    uploadValues(getProgram());
                }
            }
        });
    }

    /**
     * Writes every value to its uniform; runs on the GL thread with the program in use. Names the
     * shader does not declare get location -1, which GL ignores.
     */
    protected void uploadValues(int program) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, TIME_UNIFORM), time);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, SIZE_UNIFORM), width, height);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, POINT_UNIFORM), point.x, point.y);
        for (Map.Entry<String, Float> entry : floatParams.entrySet()) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, entry.getKey()), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : intParams.entrySet()) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, entry.getKey()), entry.getValue());
        }
        for (Map.Entry<String, float[]> entry : arrayParams.entrySet()) {
            GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, entry.getKey()), 1, entry.getValue(), 0);
        }
    }
}
