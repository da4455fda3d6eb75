/*
 * Declares a side-count choice and a type choice, puts the default center at (0.7, 0.7), and
 * supplies the effect id.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PolygonEffect extends EffectSettings {

    public PolygonEffect(){
        List<ChoiceOption> numSides = new ArrayList<>();
        numSides.add(new ChoiceOption("Triangle", 0));
        numSides.add(new ChoiceOption("Square", 1));
        numSides.add(new ChoiceOption("Hexagon", 2));
        numSides.add(new ChoiceOption("Octagon", 3));
        // The values are option indexes, not side counts: Square is 1 and is the default, and
        // Octagon is 3.
        addChoiceParam("numSides", 1, numSides);

        List<ChoiceOption> type = new ArrayList<>();
        type.add(new ChoiceOption("Matching", 0));
        type.add(new ChoiceOption("Seamless", 1));
        // Default 0 selects Matching.
        addChoiceParam("type", 0, type);

        setDefaultCenter(new PointF(0.7f, 0.7f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a49");
    }

}
