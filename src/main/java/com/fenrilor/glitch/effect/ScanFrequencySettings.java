/*
 * Declares scan (0.0, 1.0, 0.5) and freq (0.0, 10.0, 4.0), a direction choice of Horizontal or
 * Vertical, and a default point at (0.6, 0.5); the id is from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ScanFrequencySettings extends EffectSettings {
    public ScanFrequencySettings() {
        addSetting("scan", 0.0, 1.0, 0.5);
        addSetting("freq", 0.0, 10.0, 4.0);

        List<ChoiceOption> directionOptions = new ArrayList<>();
        directionOptions.add(new ChoiceOption("Horizontal", 0));
        directionOptions.add(new ChoiceOption("Vertical", 1));
        // The 0 passed here matches the Horizontal option.
        addChoice("direction", 0, directionOptions);

        setDefaultPoint(new PointF(0.6f, 0.5f));
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("683x593uu0BWiPcz75cP");
    }
}
