/*
 * Effect settings with hue and saturation from 0 to 1, both starting at 0.5, and amount from 0 to
 * 10, starting at 1.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class HueSaturation extends EffectSettings {

	public HueSaturation() {
		addFloatParam("hue", 0, 1, 0.5);
		addFloatParam("saturation", 0, 1, 0.5);
		addFloatParam("amount", 0, 10, 1.0);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("a13");
	}
}
