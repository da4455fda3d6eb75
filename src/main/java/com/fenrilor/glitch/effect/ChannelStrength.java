/*
 * Effect settings with two float strengths, each from 0 to 1 and starting at 0.5, and a shader
 * name returned by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ChannelStrength extends EffectSettings {

	public ChannelStrength() {
		addFloatParam("strength1", 0, 1, 0.5);
		addFloatParam("strength2", 0, 1, 0.5);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("b51");
	}
}
