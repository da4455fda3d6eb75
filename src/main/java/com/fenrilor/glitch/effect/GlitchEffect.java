/*
 * Declares a single glitchStrength float from 0 to 5 with default 2, and returns the effect id
 * from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class GlitchEffect extends EffectSettings {

    public GlitchEffect(){
        addFloatParam("glitchStrength", 0.0, 5.0, 2.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("1Yp6n2M0qCOSTh6CmaeU");
    }

}
