/*
 * Declares one float parameter, amount, ranging from 0 to 1 with default 0.5, and supplies the
 * effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class FadeEffect extends EffectSettings {

    public FadeEffect(){
        addFloatParam("amount", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a35");
    }

}
