/*
 * Declares strength (0.0, 1.0, 0.5) and a capitalised Amount (0.0, 5.0, 1.0), a different string
 * from the lower-case amount used elsewhere; the id comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class StrengthAmountSettings extends EffectSettings {
    public StrengthAmountSettings() {
        addSetting("strength", 0.0, 1.0, 0.5);
        addSetting("Amount", 0.0, 5.0, 1.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a19");
    }
}
