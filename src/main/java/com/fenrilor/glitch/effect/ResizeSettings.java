/*
 * Declares one scale setting whose first and third numbers are both 0.2, with 1.0 between; the id
 * comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ResizeSettings extends EffectSettings {
    public ResizeSettings() {
        addSetting("scale", 0.2, 1.0, 0.2);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a9");
    }
}
