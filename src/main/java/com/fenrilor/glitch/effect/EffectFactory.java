/*
 * Turns an EffectType into the objects that draw it. Both methods read the EffectSettings from
 * effectType.getProcessor() and branch on isReversible(); neither calls the other and no state is
 * kept between calls.
 */
package com.fenrilor.glitch.effect;

import android.content.Context;

import com.fenrilor.glitch.EffectType;
import com.fenrilor.glitch.gles.AnimatedRenderer;
import com.fenrilor.glitch.gles.Renderer;
import com.fenrilor.glitch.settings.EffectSettings;
import cn.ezandroid.ezfilter.core.util.BitmapUtil;

public class EffectFactory {
    // builds the renderer for the effect, animated when the effect type is reversible
    public static Renderer createRenderer(Context context, EffectType effectType) {

        EffectSettings processor = effectType.getProcessor();
        Renderer render;
        if (effectType.isReversible()) {
            // Only this animated branch passes the frame count and vertex shader; the plain
            // Renderer below gets just the id and shader source.
            render = new AnimatedRenderer(processor.getFrameCount(), processor.getEffectId(), processor.getShaderSource(),
                    processor.getVertexShader());
        } else {
            render = new Renderer(processor.getEffectId(), processor.getShaderSource());
        }

        // Only the first texture is loaded; a null or empty array leaves the renderer without one,
        // and later entries are ignored.
        if (processor.getTextures() != null && processor.getTextures().length > 0) {
            render.setTexture(BitmapUtil.loadBitmap(context, processor.getTextures()[0]));
        }

        return render;
    }

    // picks the filter implementation that matches the effect type
    public static GlitchFilter createProcessor(Context context, EffectType effectType) {

        EffectSettings config = effectType.getProcessor();

        // isReversible is checked first, so a reversible type gets DotMatrixRenderer even when its
        // settings report usesCustomProcessor.
        if (effectType.isReversible()) {
            return new DotMatrixRenderer(context, config);
        } else if (config.usesCustomProcessor()) {
            return new com.fenrilor.glitch.MotionFilter(context, config);
        } else {
            return new GlitchFilter(context, config);
        }
    }
}
