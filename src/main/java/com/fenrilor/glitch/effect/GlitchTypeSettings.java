/*
 * Declares three two-value choices, isGlitch, isNoise and isDistort, and returns its id from
 * SecureEnvironment.b; it registers no numeric settings or default point.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GlitchTypeSettings extends EffectSettings {
    public GlitchTypeSettings() {
        List<ChoiceOption> glitchOptions = new ArrayList<>();
        // Each choice's two options repeat one label and differ only by value, 0 or 1.
        glitchOptions.add(new ChoiceOption("Glitch", 0));
        glitchOptions.add(new ChoiceOption("Glitch", 1));
        // All three choices are passed 1 as their second argument, the value of each list's second
        // option.
        addChoice("isGlitch", 1, glitchOptions);

        List<ChoiceOption> noiseOptions = new ArrayList<>();
        noiseOptions.add(new ChoiceOption("Noise", 0));
        noiseOptions.add(new ChoiceOption("Noise", 1));
        addChoice("isNoise", 1, noiseOptions);

        List<ChoiceOption> distortOptions = new ArrayList<>();
        distortOptions.add(new ChoiceOption("Color Distortion", 0));
        distortOptions.add(new ChoiceOption("Color Distortion", 1));
        addChoice("isDistort", 1, distortOptions);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("35uKrp48X1lDISiFmBKH");
    }
}
