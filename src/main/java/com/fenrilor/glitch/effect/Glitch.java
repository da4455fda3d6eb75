/*
 * Effect settings with two float parameters and a three-way "colorMode" choice, plus a shader name
 * returned by SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class Glitch extends EffectSettings {

	public Glitch() {
		addFloatParam("glitchAmplitude", 0, 1, 0.2);
		// glitchMinimizer runs from 1 to 10 and starts at 5, so it never reaches 0.
		addFloatParam("glitchMinimizer", 1, 10, 5.0);

		List<ChoiceOption> choices = new ArrayList<>();
		// Option values 0 to 2 match their list positions, and the choice starts at 0, "Mode 1".
		choices.add(new ChoiceOption("Mode 1", 0));
		choices.add(new ChoiceOption("Mode 2", 1));
		choices.add(new ChoiceOption("Mode 3", 2));
		addChoiceParam("colorMode", 0, choices);
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("WNA37nJpIEkyCI2mvQeG");
	}
}
