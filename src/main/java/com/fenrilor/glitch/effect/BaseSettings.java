/*
 * Overrides only getEffectId, returning SecureEnvironment.b's result for a fixed literal; it
 * registers no settings, choices or default point.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class BaseSettings extends EffectSettings {

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("EY84895lnCT33ZNyI3Tk");
    }
}
