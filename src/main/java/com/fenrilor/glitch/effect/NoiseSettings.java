/*
 * Declares count, noiseAmount and linesAmount; count is passed 0.0, 0.5 and 0.4, the other two
 * 0.0, 2.0 and 0.5.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class NoiseSettings extends EffectSettings {
    public NoiseSettings() {
        addSetting("count", 0.0, 0.5, 0.4);
        addSetting("noiseAmount", 0.0, 2.0, 0.5);
        addSetting("linesAmount", 0.0, 2.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("Zilo3BV1u10QJZBuCrlv");
    }
}
