/*
 * Effect settings with no parameters; only the shader name, returned by SecureEnvironment.b, is
 * set.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Grain extends EffectSettings {
	public Grain() {

	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("uaN3IayZ2IVlCHlwuoo2");
	}
}
