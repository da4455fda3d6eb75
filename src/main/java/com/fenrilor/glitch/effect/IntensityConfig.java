/*
 * Settings for an effect with a single float uniform named scale, which applyConfig sends through
 * setFloat.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class IntensityConfig extends EffectSettings {

    public IntensityConfig() {
        super();
        this.addFloatParam("scale", 0.0, 1.0, 0.1);
    }

    @Override
    public String getFragmentShader() {
        return SecureEnvironment.b("a39");
    }

}
