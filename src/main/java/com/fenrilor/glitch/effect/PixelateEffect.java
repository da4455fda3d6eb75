/*
 * Declares a pixelSize float from 0 to 0.5 with default 0.04, plus a direction choice, and
 * supplies the effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PixelateEffect extends EffectSettings {

    public PixelateEffect(){
        addFloatParam("pixelSize", 0.0, 0.5, 0.04);
        List<ChoiceOption> directions = new ArrayList<>();
        directions.add(new ChoiceOption("Horizontal", 0));
        directions.add(new ChoiceOption("Vertical", 1));
        // Default 1 selects Vertical, while DirectionalShiftEffect defaults to Horizontal.
        addChoiceParam("direction", 1, directions);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("UO5BA8E3L3HT6aaAG1mR");
    }

}
