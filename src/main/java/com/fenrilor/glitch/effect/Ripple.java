/*
 * Effect settings with "ring" from 1 to 10 starting at 5, "div" from 0.1 to 1 starting at 0.5, and
 * a default point at (0.5, 0.5).
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Ripple extends EffectSettings {
	public Ripple() {
		addFloatParam("ring", 1, 10, 5.0);
		addFloatParam("div", 0.1, 1, 0.5);
		setDefaultPoint(new PointF(0.5f, 0.5f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("a15");
	}
}
