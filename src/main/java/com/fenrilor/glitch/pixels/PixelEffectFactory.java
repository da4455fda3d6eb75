/*
 * Maps a pixel-type EffectType to its PixelEffect. Types of another glitch type, and pixel types
 * other than pixel sort, give null.
 */
package com.fenrilor.glitch.pixels;

import android.graphics.Bitmap;

import com.fenrilor.glitch.EffectType;
import com.fenrilor.glitch.GlitchType;

public class PixelEffectFactory {
    public static PixelEffect create(EffectType effectType, Bitmap source) {
        if (effectType.getGlitchType() != GlitchType.GLITCH_TYPE_PIXELS){
            return null;
        }

        switch (effectType) {
            case EFFECT_TYPE_PIXELSORT:
                return new PixelSortEffect(source);
        }
        return null;
    }
}
