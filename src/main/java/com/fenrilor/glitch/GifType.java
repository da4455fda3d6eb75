/*
 * Lists the three GIF modes that each EffectType row picks one of.
 */
package com.fenrilor.glitch;

public enum GifType {

	GIF_TYPE_NONE,

	GIF_TYPE_MANUAL,

	GIF_TYPE_AUTO

}
