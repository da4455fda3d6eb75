/*
 * Declares one setting spelled GLITCH in upper case, passed 0.0, 1.0 and 0.5; the id comes from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class GlitchSettings extends EffectSettings {
    public GlitchSettings() {
        addSetting("GLITCH", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("vRoi7xvLNeGGYABIeksU");
    }
}
