/*
 * Registers the "radius" and "numLines" floats that ScanBrushEffect reads, and a start point at
 * (0, 0).
 */
package com.fenrilor.glitch.effect2;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;

public class ScanBrushSettings extends EffectSettings {
    public ScanBrushSettings() {
        addFloatParam("radius", 0.03f, 0.35f, 0.1f);
        addFloatParam("numLines", 3.0, 15.0, 4.0);
        setPoint(new PointF(0, 0));
    }
}
