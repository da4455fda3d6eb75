/*
 * Declares the repeat effect's parameters: a "radius" float used by the brush crop, a "mode"
 * choice whose values 0 and 1 select RepeatEffect's crop-to-side and brush branches, and a start
 * point.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;

import java.util.ArrayList;
import java.util.List;

public class RepeatSettings extends EffectSettings {
    public RepeatSettings() {
        addFloatParam("radius", 0.03f, 0.35f, 0.1f);
        
        List<ChoiceOption> options = new ArrayList<>();
        options.add(new ChoiceOption("Crop To Side", 0));
        options.add(new ChoiceOption("Brush", 1));
        addChoiceParam("mode", 0, options);
        
        setPoint(new PointF(0, 0));
    }

}
