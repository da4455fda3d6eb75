/*
 * Holds one amount setting passed -1.0, 1.0 and 0.5; no other settings class here passes a
 * negative first number. The id comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class SignedAmountSettings extends EffectSettings {
    public SignedAmountSettings() {
        // The minimum is negative; the default is 0.5.
        addSetting("amount", -1.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a18");
    }
}
