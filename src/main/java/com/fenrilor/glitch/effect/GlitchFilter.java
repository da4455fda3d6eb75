/*
 * A ShaderFilter that takes its shaders and its list of uniform names from an EffectSettings, then
 * drives those uniforms frame by frame. Setter calls do not touch GL directly. Each one wraps its
 * write in a Runnable and appends it to pendingActions, and onPreDraw runs them in order once it
 * has written the time and center uniforms. onInit must run before those writes take effect,
 * because it fills uniformLocations from uniformNames and lookups return -1 until then. On each
 * frame, onFrameUpdate may advance elapsedTime, and onPreDraw may ease the center toward (0.5,
 * 0.5) before uploading it.
 */
package com.fenrilor.glitch.effect;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.fenrilor.glitch.settings.ArrayParam;
import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.ChoiceParam;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.settings.FloatParam;
import com.u.securekeys.SecureEnvironment;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import render.opengl.filter.base.ShaderFilter;

public class GlitchFilter extends ShaderFilter {
    /**
     * Seconds since startTime, changed only by updateTime.
     */
    protected float elapsedTime;
    protected int timeUniform;
    protected int sizeUniform;
    protected int centerUniform;
    protected float centerX;
    protected float centerY;
    protected boolean autoCenter = false;
    /**
     * Fraction of the remaining offset from 0.5 that is removed on each frame while autoCenter is
     * on.
     */
    protected float centerSpeed = 0.05f;
    /**
     * Parallel to uniformNames, so index i holds the location of uniformNames.get(i); it stays
     * null until onInit.
     */
    protected int[] uniformLocations = null;
    protected ArrayList<String> uniformNames = null;
    protected boolean advanceTime = false;
    /**
     * Shared between callers of post and the drawing path, and every access synchronizes on the
     * list itself.
     */
    final protected LinkedList<Runnable> pendingActions = new LinkedList<>();
    /**
     * Set when the object is created, so elapsedTime counts from construction of the filter.
     */
    protected long startTime = System.currentTimeMillis();

    /**
     * The vertex shader goes to the super constructor and the fragment shader is set afterwards.
     * uniformNames is kept so that onInit can resolve a location for each name.
     */
    public GlitchFilter(Context context, EffectSettings settings) {
        super(context, settings.getVertexShader());
        uniformNames = settings.getUniformNames();
        setFilterMode(settings.getFilterMode());
        setFragmentShader(settings.getFragmentShader());
    }

    public void updateTime() {
        // Converts milliseconds to seconds, e.g. 2500 ms after start gives 2.5.
        this.elapsedTime = (System.currentTimeMillis() - startTime) * 1.0f / 1000;
    }

    public void onSetup() {
    }

    /**
     * width and height are captured now and written to the size uniform only when the queue drains
     * in the next onPreDraw.
     */
    public void setSize(float width, float height) {
        this.post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(sizeUniform, 1, FloatBuffer.wrap(new float[]{width, height}));
            }
        });
    }

    /**
     * Only stores the values; onPreDraw uploads them on every frame, after any autoCenter easing.
     */
    public void setCenter(float x, float y, int action) {
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * Queues one uniform write per parameter, in the order floats, then choices, then arrays, and
     * nothing reaches GL until the next onPreDraw. A null settings object is ignored.
     */
    public void applyConfig(EffectSettings effectSettings) {
        if (effectSettings == null) {
            return;
        }
        List<FloatParam> floatParams = effectSettings.getFloatParams();
        if (!floatParams.isEmpty()) {
            for (FloatParam floatParam : floatParams) {
                this.setFloat(floatParam.getName(), floatParam.getValue().floatValue());
            }
        }
        List<ChoiceParam> choiceParams = effectSettings.getChoiceParams();
        if (!choiceParams.isEmpty()) {
            for (ChoiceParam choiceParam : choiceParams) {
                String uniformName = choiceParam.getName();
                int selected = choiceParam.getSelectedIndex();
                // The selected index picks the option whose int value is sent. An index outside
                // the option list makes get throw.
                ChoiceOption option = choiceParam.getOptions().get(selected);
                this.setInt(uniformName, option.getValue().intValue());
            }
        }
        List<ArrayParam> arrayParams = effectSettings.getArrayParams();
        if (!arrayParams.isEmpty()) {
            for (ArrayParam arrayParam : arrayParams) {
                this.setVec3(arrayParam.getName(), arrayParam.getValue());
            }
        }
        PointF centerPoint = effectSettings.getCenterPoint();
        if (centerPoint != null) {
            // -1 is passed as action, and the center is stored at once instead of being queued.
            this.setCenter(centerPoint.x, centerPoint.y, -1);
        }
    }

    // --------------------------------------------------------------------
    // Frame rendering
    // --------------------------------------------------------------------

    protected void runPending() {
        // The lock is held for the whole drain, so a post from another thread waits until the
        // queue is empty. An action that posts from the drawing thread itself is picked up by this
        // same loop.
        synchronized (pendingActions) {
            while (!pendingActions.isEmpty()) {
                pendingActions.removeFirst().run();
            }
        }
    }

    // --------------------------------------------------------------------
    // Setters
    // --------------------------------------------------------------------
    // -- Custom uniforms passed to shaders

    public void post(Runnable r) {
        synchronized (pendingActions) {
            // FIFO order, so several writes to one uniform before a draw end with the last one.
            pendingActions.addLast(r);
        }
    }

    public void setFloatUniform(final String name, final float value) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // The location is looked up when the action runs, not when it is posted. A name
                // missing from uniformNames gives -1, and GL ignores a write to -1.
                GLES20.glUniform1f(uniformLocation(name), value);
            }
        });
    }

    public void setInt(String name, int value) {
        setIntUniform(name, value);
    }

    public void setVec3(String name, float[] value) {
        setVec3Uniform(name, value);
    }

    public void setAdvanceTime(boolean advanceTime) {
        this.advanceTime = advanceTime;
    }

    public void setFloat(String name, float value) {
        setFloatUniform(name, value);
    }

    public void setIntUniform(final String name, final int value) {
        this.post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(uniformLocation(name), value);
            }
        });
    }

    public void setVec3Uniform(final String name, final float[] value) {
        this.post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(uniformLocation(name), 1, FloatBuffer.wrap(value));
            }
        });
    }

    /**
     * Linear search through uniformNames. Returns -1 when the name is absent or when onInit has
     * not yet filled uniformLocations.
     */
    protected int uniformLocation(String name) {
        if (uniformNames == null) return -1;
        if (uniformLocations == null) return -1;
        for (int i = 0; i < uniformNames.size(); i++) {
            String uniformName = uniformNames.get(i);
            if (uniformName.equals(name)) {
                return uniformLocations[i];
            }
        }
        return -1;
    }

    // --------------------------------------------------------------------
    // Filter functions
    // --------------------------------------------------------------------

    @Override
    protected void onFrameUpdate() {
        super.onFrameUpdate();
        // elapsedTime only advances while advanceTime is true; otherwise the time uniform keeps its
        // last value.
        if (advanceTime) {
            Log.d("ffff", "update time");
            this.updateTime();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The time, size and center uniforms are looked up by the strings SecureEnvironment.b
        // returns, separately from the settings' uniformNames.
        timeUniform = GLES20.glGetUniformLocation(program, SecureEnvironment.b("ee69"));
        sizeUniform = GLES20.glGetUniformLocation(program, SecureEnvironment.b("fff69"));
        centerUniform = GLES20.glGetUniformLocation(program, SecureEnvironment.b("gg69"));

        if (uniformNames != null) {
            // Sized to match uniformNames so that the indices line up for uniformLocation.
            uniformLocations = new int[uniformNames.size()];
            int i = 0;
            for (String name : uniformNames) {
                uniformLocations[i] = GLES20.glGetUniformLocation(program, name);
                i += 1;
            }
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // Written directly on every frame rather than queued.
        GLES20.glUniform1f(timeUniform, elapsedTime);

        if (this.autoCenter) {
            // Ease the center back toward (0.5, 0.5)
            float dx = this.centerX - 0.5f;
            float dy = this.centerY - 0.5f;
            // Each frame removes centerSpeed of the offset. From x = 0.7, dx = 0.2, so x becomes
            // 0.7 - 0.05 * 0.2 = 0.69. Once both offsets are within 0.001, the center snaps to
            // exactly 0.5.
            if (Math.abs(dx) > 0.001f || Math.abs(dy) > 0.001f) {
                this.centerX -= this.centerSpeed * dx;
                this.centerY -= this.centerSpeed * dy;
            } else {
                this.centerX = 0.5f;
                this.centerY = 0.5f;
            }
        }

        GLES20.glUniform2fv(centerUniform, 1, FloatBuffer.wrap(new float[]{this.centerX, this.centerY}));

        // Drained last, after time and center are set, so queued writes such as the size from
        // setSize apply to this draw.
        this.runPending();

    }

}
