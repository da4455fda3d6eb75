/*
 * Declares one eleSize float from 6 to 60 with default 10, and returns the effect id from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class MosaicEffect extends EffectSettings {

    public MosaicEffect(){
        addFloatParam("eleSize", 6.0, 60.0, 10.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a10");
    }

}
