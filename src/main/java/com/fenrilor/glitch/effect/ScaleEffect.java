/*
 * Declares one scale float between 0 and 1 with default 0.5, and returns the effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ScaleEffect extends EffectSettings {

    public ScaleEffect(){
        addFloatParam("scale", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a11");
    }

}
