/*
 * Registers uScale and uStep, each passed 0.0, 1.0 and 0.5, and timeFactor with 0.1 as its third
 * number; the id comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class StepSettings extends EffectSettings {
    public StepSettings() {
        addSetting("uScale", 0.0, 1.0, 0.5);
        addSetting("uStep", 0.0, 1.0, 0.5);
        addSetting("timeFactor", 0.0, 1.0, 0.1);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a22");
    }
}
