/*
 * Declares one scan setting, three choices and a default point at (0.6, 0.5); it shares scan,
 * direction and the point with ScanFrequencySettings but has moving and colorMode choices in place
 * of freq.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ScanLineSettings extends EffectSettings {
    public ScanLineSettings() {
        addSetting("scan", 0.0, 1.0, 0.5);

        List<ChoiceOption> movingOptions = new ArrayList<>();
        movingOptions.add(new ChoiceOption("Static", 0));
        movingOptions.add(new ChoiceOption("Dynamic", 1));
        // moving is passed the extra true argument, as in FrequencySettings, but here its two
        // options have distinct labels, Static and Dynamic.
        addChoice("moving", 0, movingOptions, true);

        List<ChoiceOption> colorModeOptions = new ArrayList<>();
        colorModeOptions.add(new ChoiceOption("Color Mode 1", 0));
        colorModeOptions.add(new ChoiceOption("Color Mode 2", 1));
        colorModeOptions.add(new ChoiceOption("Color Mode 3", 2));
        // The 0 passed matches the value of Color Mode 1.
        addChoice("colorMode", 0, colorModeOptions);

        List<ChoiceOption> directionOptions = new ArrayList<>();
        directionOptions.add(new ChoiceOption("Horizontal", 0));
        directionOptions.add(new ChoiceOption("Vertical", 1));
        addChoice("direction", 0, directionOptions);

        setDefaultPoint(new PointF(0.6f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a43");
    }
}
