/*
 * Declares blockSize, its one numeric setting, and a colorMode choice of three values, Mode 1 to
 * Mode 3 as 0 to 2; the id is from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PixelateSettings extends EffectSettings {
    public PixelateSettings() {
        // blockSize is passed 0.8, 128.0 and 16.0, so unlike most settings here its first number
        // is not zero.
        addSetting("blockSize", 0.8, 128.0, 16.0);

        List<ChoiceOption> colorModeOptions = new ArrayList<>();
        colorModeOptions.add(new ChoiceOption("Mode 1", 0));
        colorModeOptions.add(new ChoiceOption("Mode 2", 1));
        colorModeOptions.add(new ChoiceOption("Mode 3", 2));
        addChoice("colorMode", 0, colorModeOptions);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("xpGVw8y9VktBPHfrKQdY");
    }
}
