/*
 * Registers T and posterSteps plus two three-float colors, color1 at 1, 1, 0 and color2 at 1, 0,
 * 1; posterSteps is passed 2.0, 20.0 and 16.0.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class PosterizeSettings extends EffectSettings {
    public PosterizeSettings() {
        addSetting("T", 0.0, 1.0, 0.5);
        addSetting("posterSteps", 2.0, 20.0, 16.0);
        addVec3Setting("color1", new float[]{1.0f, 1.0f, 0.0f});
        addVec3Setting("color2", new float[]{1.0f, 0.0f, 1.0f});
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a6");
    }
}
