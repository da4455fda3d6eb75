/*
 * Declares four choices and a default point at (0.5, 0.5): two-value choices for R, G and B and a
 * four-value direction. Each choice is built from its own new list; the id comes from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MeltSettings extends EffectSettings {
    public MeltSettings() {
        List<ChoiceOption> isMeltROptions = new ArrayList<>();
        isMeltROptions.add(new ChoiceOption("Melt R", 0));
        isMeltROptions.add(new ChoiceOption("Melt R", 1));
        // Of the three channel choices only isMeltR is passed 1; isMeltG and isMeltB are passed 0,
        // and each list's two options share one label.
        addChoice("isMeltR", 1, isMeltROptions);

        List<ChoiceOption> isMeltGOptions = new ArrayList<>();
        isMeltGOptions.add(new ChoiceOption("Melt G", 0));
        isMeltGOptions.add(new ChoiceOption("Melt G", 1));
        addChoice("isMeltG", 0, isMeltGOptions);

        List<ChoiceOption> isMeltBOptions = new ArrayList<>();
        isMeltBOptions.add(new ChoiceOption("Melt B", 0));
        isMeltBOptions.add(new ChoiceOption("Melt B", 1));
        addChoice("isMeltB", 0, isMeltBOptions);

        List<ChoiceOption> directionOptions = new ArrayList<>();
        // Direction values run 0 to 3 as Up, Down, Right, Left, and the 0 passed to addChoice
        // below matches Melt Up.
        directionOptions.add(new ChoiceOption("Melt Up", 0));
        directionOptions.add(new ChoiceOption("Melt Down", 1));
        directionOptions.add(new ChoiceOption("Melt Right", 2));
        directionOptions.add(new ChoiceOption("Melt Left", 3));
        addChoice("direction", 0, directionOptions);

        setDefaultPoint(new PointF(0.5f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("WYjTOJa5UZ1oXSXMHDnh");
    }
}
