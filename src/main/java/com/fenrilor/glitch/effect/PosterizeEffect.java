/*
 * Declares a scale float from 0 to 0.5 starting at 0, plus per-channel stepR, stepG and stepB
 * floats that each default to 0.3.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class PosterizeEffect extends EffectSettings {

    public PosterizeEffect(){
        addFloatParam("scale", 0.0, 0.5, 0.0);
        addFloatParam("stepR", 0.0, 1.0, 0.3);
        addFloatParam("stepG", 0.0, 1.0, 0.3);
        addFloatParam("stepB", 0.0, 1.0, 0.3);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a50");
    }

}
