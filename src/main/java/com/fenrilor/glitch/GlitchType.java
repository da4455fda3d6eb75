/*
 * Four render back ends; EffectType.usesNonGles counts all but GLITCH_TYPE_GLES as non-GLES.
 */
package com.fenrilor.glitch;

public enum GlitchType {

	GLITCH_TYPE_GLES,

	GLITCH_TYPE_HEX,

	GLITCH_TYPE_CANVAS,

	GLITCH_TYPE_PIXELS

}
