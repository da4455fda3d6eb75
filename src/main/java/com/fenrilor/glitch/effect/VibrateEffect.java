/*
 * Declares one on/off choice, vibrate, with Static as 0 and Vibrate as 1; it defaults to 1, so the
 * effect starts in Vibrate, and the class supplies the effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class VibrateEffect extends EffectSettings {

    public VibrateEffect(){
        List<ChoiceOption> vibrateOptions = new ArrayList<>();
        vibrateOptions.add(new ChoiceOption("Static", 0));
        vibrateOptions.add(new ChoiceOption("Vibrate", 1));
        addChoiceParam("vibrate", 1, vibrateOptions);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a36");
    }

}
