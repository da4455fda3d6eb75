/*
 * Registers the blend brush parameters under the names BlendBrushEffect reads, with "blendMode"
 * option values 0 and 1 matching its Screen and Add cases, and a start point at (0, 0).
 */
package com.fenrilor.glitch.effect2;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;

import java.util.ArrayList;
import java.util.List;

public class BlendBrushSettings extends EffectSettings {
    public BlendBrushSettings() {
        addFloatParam("radius", 0.03f, 0.25, 0.05f);
        addFloatParam("amount", 0.1f, 1.0, 0.5);

        List<ChoiceOption> options = new ArrayList<>();
        options.add(new ChoiceOption("Screen", 0));
        options.add(new ChoiceOption("Add", 1));
        addChoiceParam("blendMode", 0, options);

        setPoint(new PointF(0, 0));
    }
}
