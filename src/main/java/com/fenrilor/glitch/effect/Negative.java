/*
 * Effect settings with no parameters or point, only a shader name returned by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class Negative extends EffectSettings {
	@Override
	public String getShaderName() {
		return SecureEnvironment.b("dOvfosSfmcaBAWwCAREe");
	}
}
