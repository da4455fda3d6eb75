/*
 * Describes an overlay effect centered in the middle of the frame, whose single image is a
 * drawable resource referenced by number through Path.DRAWABLE.wrap; its id comes from
 * SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import android.graphics.PointF;

import cn.ezandroid.ezfilter.core.util.Path;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class DrawableOverlayEffect extends EffectSettings {

    public DrawableOverlayEffect(){
        setDefaultCenter(new PointF(0.5f, 0.5f));
    }

    @Override
    public String[] getImageUris(){
        return new String[] {
                Path.DRAWABLE.wrap("2131165415")
        };
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("dwJ2KkQ9DYMZ24bEpGD2");
    }

}
