/*
 * Declares the dot-matrix parameters, supplies its own vertex shader and id, and precomputes a
 * starting rotation that DotMatrixRenderer.applyConfig picks up through getBaseMatrix.
 */
package com.fenrilor.glitch.effect;

import android.opengl.Matrix;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect settings for the DotMatrix
 */

public class DotMatrixEffect extends EffectSettings {

    @Override
    public String getVertexShader(){
        return SecureEnvironment.b("a60");
    }

    public DotMatrixEffect(){
        addFloatParam("amp", -1, 1, 0.4f);
        addFloatParam("zoom", 0.25, 4, 1.0);
        addFloatParam("pointSize", 1.0, 10, 4.0);
        addFloatParam("density", 4.0, 16.0, 10.0);
        List<ChoiceOption> modes = new ArrayList<>();
        modes.add(new ChoiceOption("POINTS", 0));
        modes.add(new ChoiceOption("GRID LINES", 1));
        modes.add(new ChoiceOption("SCAN LINES", 2));
        modes.add(new ChoiceOption("DIAGONAL LINES", 3));
        modes.add(new ChoiceOption("TRIANGLES", 4));
        // Default 4 selects TRIANGLES; these values serve as DrawMode ordinals in
        // DotMatrixRenderer.setInt.
        addChoiceParam("drawType", 4, modes);
        addColorParam("clearColor", new float[]{0.0f, 0.0f, 0.0f});

        // base rotation from center:
        float rScale = (float)Math.sqrt(0.040000003f);
        // rScale is about 0.2, so r0 is about 18 degrees, the same r*90 rule that
        // DotMatrixRenderer.setCenter applies to a drag of length 0.2.
        float r0 = rScale * 90.0f;

        float[] baseRot = new float[4*4];
        Matrix.setIdentityM(baseRot,0);
        // The axis (0.2, 0, 0) points along x, so the grid starts tilted by about 18 degrees
        // around the horizontal axis.
        Matrix.rotateM(baseRot,0,-r0,0.2f,-0.0f,0.0f);
        setBaseMatrix(baseRot);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("b60");
    }
}
