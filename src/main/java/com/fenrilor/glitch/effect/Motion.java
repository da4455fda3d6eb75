/*
 * Effect settings with a "moving" choice starting at 0 and a default point at (0.7, 0.7).
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class Motion extends EffectSettings {

	public Motion() {
		List<ChoiceOption> choices = new ArrayList<>();
		// MotionFilter.setInt turns autoCenter on when "moving" is 1 and off for any other value,
		// here 0.
		choices.add(new ChoiceOption("Moving", 0));
		choices.add(new ChoiceOption("Moving", 1));
		addChoiceParam("moving", 0, choices);

		setDefaultPoint(new PointF(0.7f, 0.7f));
	}

	@Override
	public String getShaderName() {
		return SecureEnvironment.b("CVzsnkI9UxIMSVsODv5T");
	}
}
