/*
 * Effect settings with one float "amount" from 0 to 3, starting at 0.5, and a shader name returned
 * by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Blur extends EffectSettings {
	public Blur() {
		addFloatParam("amount", 0, 3, 0.5);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("a14");
	}
}
