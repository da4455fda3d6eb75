/*
 * Effect settings with pixelsX from 0.0001 to 0.1 and pixelsY from 0.0001 to 0.3; neither lower
 * bound is zero.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class PixelGrid extends EffectSettings {

	public PixelGrid() {
		addFloatParam("pixelsX", 0.0001, 0.1, 0.02);
		addFloatParam("pixelsY", 0.0001, 0.3, 0.05);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("pHDovnAAn944sdSD6i4Q");
	}
}
