/*
 * Combines a numeric scale setting passed 0.0, 1.0 and 0.2 with a three-float ledColor of 1, 1, 1;
 * the id is from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class LedSettings extends EffectSettings {
    public LedSettings() {
        addSetting("scale", 0.0, 1.0, 0.2);
        addVec3Setting("ledColor", new float[]{1.0f, 1.0f, 1.0f});
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a25");
    }
}
