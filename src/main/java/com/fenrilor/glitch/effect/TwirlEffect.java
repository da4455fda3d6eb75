/*
 * Declares a radius float (0 to 1, default 0.5) and an angle float (0 to 10, default 1), centers
 * the effect in the middle of the frame and supplies its id.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class TwirlEffect extends EffectSettings {

    public TwirlEffect(){
        addFloatParam("radius", 0.0, 1.0, 0.5);
        addFloatParam("angle", 0.0, 10.0, 1.0);
        setDefaultCenter(new PointF(0.5f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("y7tBdiVXP2V3fWkEV8Ie");
    }

}
