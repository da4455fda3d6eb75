package com.fenrilor.glitch;

import android.content.Context;

import com.fenrilor.glitch.effect.GlitchFilter;
import com.fenrilor.glitch.settings.EffectSettings;

/**
 * Shader filter whose "moving" choice toggles autoCenter rather than being sent to the shader as a
 * uniform.
 */
public class MotionFilter extends GlitchFilter {
	public MotionFilter(Context context, EffectSettings processor) {
		super(context, processor);
	}

	@Override public void setInt(String paramName, int value) {
		// "moving" only sets a flag, every other value is passed on
		if (paramName.equals("moving")) {
			autoCenter = value == 1;
		} else {
			setIntUniform(paramName, value);
		}
	}
}
