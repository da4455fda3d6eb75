/*
 * Registers an amount setting passed 0.0, 0.2 and 0.1 and three two-value choices, shakeR, shakeG
 * and shakeB; the id is from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ShakeSettings extends EffectSettings {
    public ShakeSettings() {
        addSetting("amount", 0.0, 0.2, 0.1);

        List<ChoiceOption> shakeROptions = new ArrayList<>();
        shakeROptions.add(new ChoiceOption("Shake R", 0));
        shakeROptions.add(new ChoiceOption("Shake R", 1));
        // Unlike ChannelShiftSettings and MeltSettings, all three channel choices here are passed
        // 1, the value of each list's second option; both entries in each list share one label.
        addChoice("shakeR", 1, shakeROptions);

        List<ChoiceOption> shakeGOptions = new ArrayList<>();
        shakeGOptions.add(new ChoiceOption("Shake G", 0));
        shakeGOptions.add(new ChoiceOption("Shake G", 1));
        addChoice("shakeG", 1, shakeGOptions);

        List<ChoiceOption> shakeBOptions = new ArrayList<>();
        shakeBOptions.add(new ChoiceOption("Shake B", 0));
        shakeBOptions.add(new ChoiceOption("Shake B", 1));
        addChoice("shakeB", 1, shakeBOptions);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("T02mpFJ0deetJpO3bPCO");
    }
}
