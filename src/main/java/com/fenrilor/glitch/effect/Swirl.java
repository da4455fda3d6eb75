/*
 * Effect settings with no numeric parameters, only a default point at (0.25, 0.25) and a shader
 * name returned by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Swirl extends EffectSettings {

	public Swirl() {
		setDefaultPoint(new PointF(0.25f, 0.25f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("av0rKzVq27GUi53gifxj");
	}
}
