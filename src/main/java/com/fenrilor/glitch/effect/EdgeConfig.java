/*
 * Settings for an effect with a three-way integer choice named mode, which starts at option 0, and
 * a three-float array named edgeColor. GlitchFilter.applyConfig later turns both of them into
 * queued uniform writes.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class EdgeConfig extends EffectSettings {

	public EdgeConfig() {
		
		List<ChoiceOption> modeChoices = new ArrayList<ChoiceOption>();
		modeChoices.add(new ChoiceOption("Edge Mode 1", 0));
		modeChoices.add(new ChoiceOption("Edge Mode 2", 1));
        modeChoices.add(new ChoiceOption("Edge Mode 3", 2));
		// The int value of the selected option, not its label, is what applyConfig writes to the
		// mode uniform.
		this.addChoiceParam("mode", 0, modeChoices);
		
		// Holds three floats, so applyConfig uploads it with setVec3 as a single vec3.
		this.addArrayParam("edgeColor", new float[]{1.0f, 0.5f, 0.75f});

    }

	@Override
	public String getFragmentShader() {
		return SecureEnvironment.b("a12");
	}
}
