/*
 * Registers no numeric settings or choices, only a default point at (0.05, 0.05), and fetches its
 * id from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class OriginSettings extends EffectSettings {
    public OriginSettings() {
        setDefaultPoint(new PointF(0.05f, 0.05f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("QeczNqxOdHX2qLg7SdTH");
    }
}
