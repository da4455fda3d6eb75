/*
 * Effect settings with one float "scale" from 0 to 1, starting at 0.1, and a shader name returned
 * by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Zoom extends EffectSettings {
	public Zoom() {
		addFloatParam("scale", 0, 1, 0.1);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("a1");
	}
}
