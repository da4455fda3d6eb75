/*
 * Declares one numeric setting f, passed 0.0, 20.0 and 2.0, plus a moving choice and a direction
 * choice whose values 0, 1 and 2 are H & V, H Only and V Only.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class FrequencySettings extends EffectSettings {
    public FrequencySettings() {
        addSetting("f", 0.0, 20.0, 2.0);

        List<ChoiceOption> movingOptions = new ArrayList<>();
        movingOptions.add(new ChoiceOption("Moving", 0));
        movingOptions.add(new ChoiceOption("Moving", 1));
        // Unlike the direction choice, moving is added with a fourth argument of true; its two
        // options share the label Moving and differ only in value.
        addChoice("moving", 0, movingOptions, true);

        List<ChoiceOption> directionOptions = new ArrayList<>();
        directionOptions.add(new ChoiceOption("H & V", 0));
        directionOptions.add(new ChoiceOption("H Only", 1));
        directionOptions.add(new ChoiceOption("V Only", 2));
        addChoice("direction", 0, directionOptions);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("WsOuT0o9xEjeKGehZv8W");
    }
}
