/*
 * Registers no numeric settings or choices, only a default point at (0.0, 0.0), and returns its id
 * through SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class CenterSettings extends EffectSettings {
    public CenterSettings() {
        setDefaultPoint(new PointF(0.0f, 0.0f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("wmDcqHhCAzcB4JNUSVM9");
    }
}
