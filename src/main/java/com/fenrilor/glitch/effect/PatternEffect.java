/*
 * Declares four choice parameters and a default center at (0.6, 0.6), and supplies the effect id;
 * each choice list pairs a label with the int value stored for it.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PatternEffect extends EffectSettings {

    public PatternEffect(){
        List<ChoiceOption> fullOptions = new ArrayList<>();
        fullOptions.add(new ChoiceOption("Cosine", 0));
        fullOptions.add(new ChoiceOption("Uniform", 1));
        // Default 1 selects Uniform.
        addChoiceParam("isFull", 1, fullOptions);

        List<ChoiceOption> moving = new ArrayList<>();
        moving.add(new ChoiceOption("Moving", 0));
        moving.add(new ChoiceOption("Moving", 1));
        // The trailing true is an extra flag passed to addChoiceParam, and no other choice
        // parameter in this constructor passes it.
        addChoiceParam("moving", 0, moving, true);

        List<ChoiceOption> direction = new ArrayList<>();
        direction.add(new ChoiceOption("Horizontal", 0));
        direction.add(new ChoiceOption("Vertical", 1));
        addChoiceParam("direction", 0, direction);

        List<ChoiceOption> colorModes = new ArrayList<>();
        colorModes.add(new ChoiceOption("None", 0));
        colorModes.add(new ChoiceOption("Red", 1));
        colorModes.add(new ChoiceOption("Green", 2));
        colorModes.add(new ChoiceOption("Blue", 3));
        colorModes.add(new ChoiceOption("RGB", 4));

        // Default 1 selects Red; the values run 0 to 4, from None through the single channels to
        // RGB for all three.
        addChoiceParam("colorMode", 1, colorModes);
        setDefaultCenter(new PointF(0.6f, 0.6f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("yYC3N4ScGy7tNVxQuhc1");
    }
}
