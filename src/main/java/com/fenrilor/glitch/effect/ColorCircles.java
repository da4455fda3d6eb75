/*
 * Effect settings with four float parameters and a default point at (0.5, 0.5); colorCount runs
 * from 1 to 8 and starts at its top, 8, while radius2 may go past 1, up to 1.5.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ColorCircles extends EffectSettings {

	public ColorCircles() {
		addFloatParam("scale", 0, 1, 0.5);
		addFloatParam("colorCount", 1, 8, 8.0);
		addFloatParam("radius1", 0, 1.0, 0.8);
		addFloatParam("radius2", 0, 1.5, 0.4);
		setDefaultPoint(new PointF(0.5f, 0.5f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("KQxOyTtbi2DTCNpatSxm");
	}
}
