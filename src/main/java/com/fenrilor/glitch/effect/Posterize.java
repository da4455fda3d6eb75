/*
 * Effect settings with three float parameters and a "BW" choice starting at 0, plus a shader name
 * returned by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class Posterize extends EffectSettings {

	public Posterize() {
		// posterSteps runs from 0 to 20 and starts at 4; the other two floats stay within 0 to 1.
		addFloatParam("posterSteps", 0.0, 20.0, 4.0);
		addFloatParam("lumaMult", 0.0, 1.0, 0.5);
		addFloatParam("timeMult", 0.0, 1.0, 0.15);

		List<ChoiceOption> choices = new ArrayList<>();
		// Both options carry the label "B&W" and differ only in value.
		choices.add(new ChoiceOption("B&W", 0));
		choices.add(new ChoiceOption("B&W", 1));
		addChoiceParam("BW", 0, choices);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("kFEorEbOhhA8UiGBXk3G");
	}
}
