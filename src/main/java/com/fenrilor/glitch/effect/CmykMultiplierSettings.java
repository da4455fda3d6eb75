/*
 * Registers four multiplier settings in the order magenta, yellow, black, cyan, each passed 0.0,
 * 2.0 and 1.0; the id comes from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class CmykMultiplierSettings extends EffectSettings {
    public CmykMultiplierSettings() {
        addSetting("magentaMultiplier", 0.0, 2.0, 1.0);
        addSetting("yellowMultiplier", 0.0, 2.0, 1.0);
        addSetting("blackMultiplier", 0.0, 2.0, 1.0);
        addSetting("cyanMultiplier", 0.0, 2.0, 1.0);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("3jNtLw6GLhHwbAavdvcj");
    }
}
