/*
 * Declares a small scale float, range 0 to 0.4 with default 0.05, plus a monoColor RGB parameter,
 * and supplies the effect id.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class MonochromeEffect extends EffectSettings {

    public MonochromeEffect(){
        addFloatParam("scale", 0.0, 0.4f, 0.05f);
        addColorParam("monoColor", new float[] {0.607843f, 0.737255f, 0.0588235f});
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("a32");
    }

}
