/*
 * Declares an amount float limited to the range 0 to 0.15 with default 0.05, and returns the
 * effect id from SecureEnvironment.b.
 */
package com.fenrilor.glitch.effect;

import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

public class ShiftAmountEffect extends EffectSettings {
    public ShiftAmountEffect(){
        addFloatParam("amount", 0.0, 0.15, 0.05);
    }

    @Override
    public String getEffectId() {
        return SecureEnvironment.b("9PGcag6oU0UiSu5JphLC");
    }

}
