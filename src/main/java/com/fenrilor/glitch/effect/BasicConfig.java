/*
 * Settings for an effect that adds no parameters; its fragment shader string comes from
 * SecureEnvironment.b with a fixed key.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class BasicConfig extends EffectSettings {

    public BasicConfig() {
        super();
    }

    @Override
    public String getFragmentShader() {
        return SecureEnvironment.b("XPIjEntcuisBRLAaDYs5");
    }

}
