/*
 * Declares the settings PixelSortEffect reads by name: "diff", the hue threshold; "size", the band
 * half-width as a fraction of the width; and three choices. The choices pick the side and whether
 * sorting is ascending and repeated. A point at the origin completes the set.
 */
package com.fenrilor.glitch.pixels;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.EffectSettings;

import java.util.ArrayList;
import java.util.List;

public class PixelSortSettings extends EffectSettings {
    public PixelSortSettings() {
        addFloatParam("diff", 0, 127, 70);
        addFloatParam("size", 0, 0.05f, 0.005f);
        List<ChoiceOption> options = new ArrayList<>();
        // These option values are the direction modes used in PixelSortEffect.apply.
        options.add(new ChoiceOption("Down", 0));
        options.add(new ChoiceOption("Up", 1));
        options.add(new ChoiceOption("Left", 2));
        options.add(new ChoiceOption("Right", 3));
        addChoiceParam("side", 0, options);
        List<ChoiceOption> ascendingOptions = new ArrayList<>();
        // The effect treats only the option with value 1 as true.
        ascendingOptions.add(new ChoiceOption("Ascending", 0));
        ascendingOptions.add(new ChoiceOption("Ascending", 1));
        addChoiceParam("isAscending", 0, ascendingOptions);
        List<ChoiceOption> repeatOptions = new ArrayList<>();
        repeatOptions.add(new ChoiceOption("Repeated", 0));
        repeatOptions.add(new ChoiceOption("Repeated", 1));
        addChoiceParam("isRepeat", 0, repeatOptions);
        setPoint(new PointF(0, 0));
    }
}
