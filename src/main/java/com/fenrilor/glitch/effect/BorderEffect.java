/*
 * Registers two float parameters for this effect, each with a minimum, maximum and default, and
 * supplies its id through SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class BorderEffect extends EffectSettings {

    public BorderEffect(){
        addFloatParam("scale", 0.0, 1.0, 0.2);
        addFloatParam("borderSize", 0.0, 10.0, 1.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a33");
    }

}
