/*
 * Effect settings with one choice parameter "flip", starting at 0, and a default point at (0.5,
 * 0.5).
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class Flip extends EffectSettings {

	public Flip() {
		List<ChoiceOption> choices = new ArrayList<>();
		// Both options carry the label "Flip" and differ only in value, 0 or 1.
		choices.add(new ChoiceOption("Flip", 0));
		choices.add(new ChoiceOption("Flip", 1));
		addChoiceParam("flip", 0, choices);

		setDefaultPoint(new PointF(0.5f, 0.5f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("1wuQ5cmD4YmcMRNdCi1x");
	}
}
