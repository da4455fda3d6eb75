/*
 * Registers one setting named GlitchAmount, passed 0.0, 5.0 and 2.0, and returns its id from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class GlitchAmountSettings extends EffectSettings {
    public GlitchAmountSettings() {
        addSetting("GlitchAmount", 0.0, 5.0, 2.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a20");
    }
}
