/*
 * Combines a scale setting passed 0.0, 1.0 and 0.2 with a default point at (0.6, 0.5); the id
 * comes via SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class PointScaleSettings extends EffectSettings {
    public PointScaleSettings() {
        addSetting("scale", 0.0, 1.0, 0.2);
        setDefaultPoint(new PointF(0.6f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a21");
    }
}
