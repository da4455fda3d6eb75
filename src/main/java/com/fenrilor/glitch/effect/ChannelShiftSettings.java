/*
 * Declares five choices and a default point at (0.8, 0.5): two-value choices for R, G and B, a
 * moving choice, and a shift type of Uniform or Cosine. Each choice gets its own new list, and the
 * id comes from SecureEnvironment.b with a short literal.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ChannelShiftSettings extends EffectSettings {
    public ChannelShiftSettings() {
        List<ChoiceOption> shiftROptions = new ArrayList<>();
        // Both options carry the same label and differ only in value, 0 or 1; the G, B and moving
        // choices follow the same pattern.
        shiftROptions.add(new ChoiceOption("Shift R", 0));
        shiftROptions.add(new ChoiceOption("Shift R", 1));
        // Of the three channel choices only isShiftR is passed 1; isShiftG and isShiftB are passed
        // 0.
        addChoice("isShiftR", 1, shiftROptions);

        List<ChoiceOption> shiftGOptions = new ArrayList<>();
        shiftGOptions.add(new ChoiceOption("Shift G", 0));
        shiftGOptions.add(new ChoiceOption("Shift G", 1));
        addChoice("isShiftG", 0, shiftGOptions);

        List<ChoiceOption> shiftBOptions = new ArrayList<>();
        shiftBOptions.add(new ChoiceOption("Shift B", 0));
        shiftBOptions.add(new ChoiceOption("Shift B", 1));
        addChoice("isShiftB", 0, shiftBOptions);

        List<ChoiceOption> movingOptions = new ArrayList<>();
        movingOptions.add(new ChoiceOption("Moving", 0));
        movingOptions.add(new ChoiceOption("Moving", 1));
        addChoice("moving", 0, movingOptions);

        List<ChoiceOption> shiftTypeOptions = new ArrayList<>();
        shiftTypeOptions.add(new ChoiceOption("Uniform", 0));
        shiftTypeOptions.add(new ChoiceOption("Cosine", 1));
        // shiftType is passed 1, the value of the Cosine option rather than Uniform's 0.
        addChoice("shiftType", 1, shiftTypeOptions);

        setDefaultPoint(new PointF(0.8f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a7");
    }
}
