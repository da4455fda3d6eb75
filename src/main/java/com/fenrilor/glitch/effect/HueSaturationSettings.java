/*
 * Registers hue and saturation, each passed 0.0, 1.0 and 0.5, and returns an id from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class HueSaturationSettings extends EffectSettings {
    public HueSaturationSettings() {
        addSetting("hue", 0.0, 1.0, 0.5);
        addSetting("saturation", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("fa5EqWSQXMxtFAj3APRk");
    }
}
