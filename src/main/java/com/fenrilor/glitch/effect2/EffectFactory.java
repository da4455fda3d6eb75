/*
 * Maps an effect type to its canvas Effect built on the given bitmap. It returns null both for
 * types whose glitch type is not canvas and for canvas types with no case in the switch, so
 * callers must check for null.
 */
package com.fenrilor.glitch.effect2;

import android.graphics.Bitmap;

import com.fenrilor.glitch.EffectType;
import com.fenrilor.glitch.GlitchType;

public class EffectFactory {

    public static Effect createEffect(EffectType effectType, Bitmap bitmap) {
        if (effectType.getGlitchType() != GlitchType.GLITCH_TYPE_CANVAS) {
            return null;
        }
        switch (effectType) {
            case EFFECT_TYPE_HACKER:
                return new HackerEffect(bitmap);
            case EFFECT_TYPE_REPEAT:
                return new RepeatEffect(bitmap);
            case EFFECT_TYPE_BLENDBRUSH:
                return new BlendBrushEffect(bitmap);
            case EFFECT_TYPE_SCANBRUSH:
                return new ScanBrushEffect(bitmap);
        }
        return null;
    }
}
