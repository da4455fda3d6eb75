/*
 * Registers amountr, amountg and amountb, each passed 1.0, 10.0 and 2.0, so their first number is
 * 1.0 rather than 0.0; the id comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class RgbAmountSettings extends EffectSettings {
    public RgbAmountSettings() {
        addSetting("amountr", 1.0, 10.0, 2.0);
        addSetting("amountg", 1.0, 10.0, 2.0);
        addSetting("amountb", 1.0, 10.0, 2.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("Z0Gf1LmvT4PbnhSo8wAb");
    }
}
