/*
 * Declares slices (1.0, 20.0, 6.0), offset (0.0, 0.1, 0.02) and speedV (0.0, 1.0, 0.5); the id is
 * fetched via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class SliceSettings extends EffectSettings {
    public SliceSettings() {
        addSetting("slices", 1.0, 20.0, 6.0);
        addSetting("offset", 0.0, 0.1, 0.02);
        addSetting("speedV", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("GpsccspzLdUJZOdkYZQc");
    }
}
