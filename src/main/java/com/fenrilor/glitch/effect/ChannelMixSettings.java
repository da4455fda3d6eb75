/*
 * Declares three choices, channel1 to channel3, each offering Red, Green and Blue as the values 0,
 * 1 and 2. Each choice is built from its own new list, so the three choices never share one list
 * object.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ChannelMixSettings extends EffectSettings {
    public ChannelMixSettings() {
        List<ChoiceOption> channel1Options = new ArrayList<>();
        channel1Options.add(new ChoiceOption("Red", 0));
        channel1Options.add(new ChoiceOption("Green", 1));
        channel1Options.add(new ChoiceOption("Blue", 2));
        // The second argument equals one of the option values: 2 here matches Blue, and the 1 and
        // 0 passed for channel2 and channel3 match Green and Red, so the three run in reverse
        // order.
        addChoice("channel1", 2, channel1Options);

        List<ChoiceOption> channel2Options = new ArrayList<>();
        channel2Options.add(new ChoiceOption("Red", 0));
        channel2Options.add(new ChoiceOption("Green", 1));
        channel2Options.add(new ChoiceOption("Blue", 2));
        addChoice("channel2", 1, channel2Options);

        List<ChoiceOption> channel3Options = new ArrayList<>();
        channel3Options.add(new ChoiceOption("Red", 0));
        channel3Options.add(new ChoiceOption("Green", 1));
        channel3Options.add(new ChoiceOption("Blue", 2));
        addChoice("channel3", 0, channel3Options);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("Dn9HOChNfFhqrCXBhOhg");
    }
}
