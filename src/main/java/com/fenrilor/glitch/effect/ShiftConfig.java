/*
 * Settings for an effect with three integer choice uniforms: moving, shiftType and fixedChannel,
 * each starting at option 0. It also sets a center point of (0.7, 0.5), which applyConfig passes
 * to the filter's setCenter.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ShiftConfig extends EffectSettings {

	public ShiftConfig (){
		List<ChoiceOption> choices;

		// A fresh list is built for each parameter so that every choice keeps its own options.
		choices = new ArrayList<ChoiceOption>();
		choices.add(new ChoiceOption("Moving", 0));
		choices.add(new ChoiceOption("Moving", 1));
		// Unlike the other two choice parameters, this call passes an extra true flag.
		this.addChoiceParam("moving", 0, choices, true);

		choices = new ArrayList<ChoiceOption>();
		choices.add(new ChoiceOption("Uniform", 0));
		choices.add(new ChoiceOption("Cosine", 1));
		this.addChoiceParam("shiftType", 0, choices);

		choices = new ArrayList<ChoiceOption>();
		choices.add(new ChoiceOption("Mode R", 0));
		choices.add(new ChoiceOption("Mode G", 1));
		choices.add(new ChoiceOption("Mode B", 2));
		this.addChoiceParam("fixedChannel", 0, choices);

		this.setCenterPoint(new PointF(0.7f, 0.5f));
	}
	@Override
	public String getFragmentShader() {
		return SecureEnvironment.b("a44");
	}
}
