/*
 * Declares xWavelength, xAmount, yWavelength and yAmount, all passed 0.0 and 100.0, with 10.0 for
 * the wavelengths and 20.0 for the amounts; the id comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class RgbWaveSettings extends EffectSettings {
    public RgbWaveSettings() {
        addSetting("xWavelength", 0.0, 100.0, 10.0);
        addSetting("xAmount", 0.0, 100.0, 20.0);
        addSetting("yWavelength", 0.0, 100.0, 10.0);
        addSetting("yAmount", 0.0, 100.0, 20.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("FJ1EmE2HyDdzQ9zLQEeW");
    }
}
