/*
 * Effect settings with one float "count" from 1 to 50, starting at 20, and a shader name returned
 * by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Particles extends EffectSettings {

	public Particles() {
		addFloatParam("count", 1.0, 50.0, 20.0);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("lwxNtBxE0LLawSBfUlqq");
	}
}
