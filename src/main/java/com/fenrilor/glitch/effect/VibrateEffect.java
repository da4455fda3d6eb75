package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class VibrateEffect extends EffectSettings {

    public VibrateEffect(){
        List<ChoiceOption> isRandom = new ArrayList<>();
        isRandom.add(new ChoiceOption("Static", 0));
        isRandom.add(new ChoiceOption("Vibrate", 1));
        // Defaults to index 1, "Vibrate".
        addChoiceParam("vibrate", 1, isRandom);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a36");
    }

}
