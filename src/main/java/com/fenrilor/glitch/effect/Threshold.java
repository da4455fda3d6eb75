/*
 * Effect settings with one float "THRESHOLD" from 0 to 1, starting at 0.5, and a shader name
 * returned by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Threshold extends EffectSettings {
	public Threshold() {
		addFloatParam("THRESHOLD", 0, 1, 0.5);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("4YTwdIp8kkPqMHceVvuJ");
	}
}
