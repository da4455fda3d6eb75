/*
 * Declares the settings for one effect: a numeric setting named amount, passed 0.0, 1.0 and 0.5,
 * and a default point at (0.0, 0.6). getEffectId returns what SecureEnvironment.b gives for a
 * fixed literal.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class AmountOriginSettings extends EffectSettings {
    public AmountOriginSettings() {
        addSetting("amount", 0.0, 1.0, 0.5);
        setDefaultPoint(new PointF(0.0f, 0.6f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("7uwPr1SnaV4CIlBspn90");
    }
}
