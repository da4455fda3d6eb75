/*
 * Effect settings with radius from 0 to 1 starting at 0.25, scale from -1 to 1 starting at 0.5,
 * and a default point at (0.5, 0.5).
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Vortex extends EffectSettings {

	public Vortex() {
		addFloatParam("radius", 0.0, 1.0, 0.25);
		addFloatParam("scale", -1, 1, 0.5);
		setDefaultPoint(new PointF(0.5f, 0.5f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("UOztTgVRx6TbJusNViri");
	}
}
