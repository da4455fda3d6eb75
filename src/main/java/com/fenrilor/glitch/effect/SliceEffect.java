/*
 * Declares two float parameters, slice1 and slice2, each ranging from 0 to 1 and starting at 0.5,
 * and supplies the effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class SliceEffect extends EffectSettings {

    public SliceEffect(){
        addFloatParam("slice1", 0.0, 1.0, 0.5);
        addFloatParam("slice2", 0.0, 1.0, 0.5);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a48");
    }

}
