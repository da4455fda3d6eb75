/*
 * Declares a single amount setting, passed 0.0, 5.0 and 1.0, with no default point; getEffectId
 * returns SecureEnvironment.b's result for a fixed literal.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class AmountSettings extends EffectSettings {
    public AmountSettings() {
        addSetting("amount", 0.0, 5.0, 1.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a5");
    }
}
