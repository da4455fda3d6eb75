/*
 * Holds three numeric settings, scale, radius and large; radius is passed 0.0, 0.5 and 0.4, the
 * others span up to 4.0 and 1.0. The id comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class DotSettings extends EffectSettings {
    public DotSettings() {
        addSetting("scale", 0.0, 4.0, 1.0);
        addSetting("radius", 0.0, 0.5, 0.4);
        addSetting("large", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a26");
    }
}
