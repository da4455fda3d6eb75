/*
 * Declares two RGB color parameters, a light tone and a dark tone, with defaults given as floats
 * between 0 and 1, and supplies the effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class DuotoneEffect extends EffectSettings {

    public DuotoneEffect(){
        addColorParam("lightColor", new float[] {0.90588236f, 0.1882353f, 0.36862746f});
        addColorParam("darkColor", new float[] {0.18039216f, 0.1882353f, 0.3764706f});
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("eRpXsAAxVCgjQaycIna1");
    }

}
