/*
 * Effect settings with no numeric parameters, a default point at (0, 0) and a shader name returned
 * by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Offset extends EffectSettings {

	public Offset() {
		setDefaultPoint(new PointF(0f, 0f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("1UiGDD8g9kxINQUyE2B7");
	}
}
