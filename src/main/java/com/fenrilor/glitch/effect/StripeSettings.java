/*
 * Registers width and density, each passed 1.0, 10.0 and 5.0, and returns its id from
 * SecureEnvironment.b for a fixed literal.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class StripeSettings extends EffectSettings {
    public StripeSettings() {
        addSetting("width", 1.0, 10.0, 5.0);
        addSetting("density", 1.0, 10.0, 5.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a8");
    }
}
