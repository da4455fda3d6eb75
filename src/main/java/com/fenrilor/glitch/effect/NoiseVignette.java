/*
 * Effect settings with two choices, "isNoise" and "isDark", both starting at 1, and a default
 * point at (1, 0.7).
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class NoiseVignette extends EffectSettings {

	public NoiseVignette() {
		List<ChoiceOption> choices = new ArrayList<>();
		// Each pair of options shares one label and differs only in value, 0 or 1.
		choices.add(new ChoiceOption("White Noise", 0));
		choices.add(new ChoiceOption("White Noise", 1));
		addChoiceParam("isNoise", 1, choices);

		choices = new ArrayList<>();
		choices.add(new ChoiceOption("Vignette", 0));
		choices.add(new ChoiceOption("Vignette", 1));
		addChoiceParam("isDark", 1, choices);

		setDefaultPoint(new PointF(1f, 0.7f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("RBEWnjT7eye80hetqnOn");
	}
}
