/*
 * Registers the "size" and "count" floats that HackerEffect's setFloatParam reads, plus a start
 * point at (0, 0).
 */
package com.fenrilor.glitch.effect2;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;

public class HackerSettings extends EffectSettings {
    public HackerSettings() {
        addFloatParam("size", 0.05, 0.2, 0.1);
        addFloatParam("count", 1.0, 5.0, 1.0);
        setPoint(new PointF(0, 0));
    }
}
