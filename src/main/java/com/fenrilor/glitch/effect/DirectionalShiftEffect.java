/*
 * Describes an effect with one two-way direction choice and a default center in the middle of the
 * frame, and supplies its id through SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DirectionalShiftEffect extends EffectSettings {

    public DirectionalShiftEffect(){
        List<ChoiceOption> directions = new ArrayList<>();
        directions.add(new ChoiceOption("Horizontal", 0));
        directions.add(new ChoiceOption("Vertical", 1));
        // Default 0 matches the value of the Horizontal option.
        addChoiceParam("direction", 0, directions);
        setDefaultCenter(new PointF(0.5f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("YfTkikmdjLTtCRSKIiRJ");
    }

}
