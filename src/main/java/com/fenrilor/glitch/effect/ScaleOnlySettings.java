/*
 * Holds a single scale setting passed 0.0, 1.0 and 0.1 and returns its id from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ScaleOnlySettings extends EffectSettings {
    public ScaleOnlySettings() {
        addSetting("scale", 0.0, 1.0, 0.1);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a24");
    }
}
