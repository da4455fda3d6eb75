/*
 * Maps a hex-type EffectType to its JpegEffect. Types of another glitch type, and hex types other
 * than hex editing, give null.
 */
package com.fenrilor.glitch.hex;

import android.graphics.Bitmap;

import com.fenrilor.glitch.EffectType;
import com.fenrilor.glitch.GlitchType;

public class HexEffectFactory {
    public static JpegEffect create(EffectType effectType, Bitmap source) {
        if (effectType.getGlitchType() != GlitchType.GLITCH_TYPE_HEX){
            return null;
        }

        switch (effectType) {
            case EFFECT_TYPE_HEXEDITING:
                return new HexEditEffect(source);
        }
        return null;
    }
}
