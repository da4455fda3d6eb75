/*
 * Settings for an effect with a float uniform named scale and a center point at (0.5, 0.5), which
 * applyConfig passes to setCenter.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ZoomConfig extends EffectSettings {

	public ZoomConfig() {
		super();
		this.addFloatParam("scale", -2.0, 2.0, 1.0);
		this.setCenterPoint(new PointF(0.5f, 0.5f));
	}

	@Override
	public String getFragmentShader() {
		return SecureEnvironment.b("a37");
	}
}
