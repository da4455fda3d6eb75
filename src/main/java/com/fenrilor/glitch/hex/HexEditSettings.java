/*
 * Declares "count", the one float setting HexEditEffect reads, and a point at the origin.
 */
package com.fenrilor.glitch.hex;

import android.graphics.PointF;

import com.fenrilor.glitch.settings.EffectSettings;

public class HexEditSettings extends EffectSettings {
    public HexEditSettings() {
        addFloatParam("count", 0, 50, 15);
        setPoint(new PointF(0, 0));
    }
}
