/*
 * Effect settings with "amount" and "speed", both from 0 to 1 and starting at 0.2 and 0.6, plus a
 * shader name.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Wobble extends EffectSettings {
	public Wobble() {
		addFloatParam("amount", 0, 1, 0.2);
		addFloatParam("speed", 0, 1, 0.6);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("jsVUCibXAcdUl13lw5Rf");
	}
}
