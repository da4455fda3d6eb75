/*
 * Checks EffectSettings both alone and through real effect types. It covers how a selected choice
 * reaches an Effect, that copy keeps the subclass and separates values from the original, that the
 * alias methods share one set of params, point and matrix, and that the shader key getters agree.
 * It runs under a plain Application rather than the app's own class.
 */
package com.fenrilor.glitch.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.fenrilor.glitch.EffectType;
import com.fenrilor.glitch.effect.DotMatrixEffect;
import com.fenrilor.glitch.effect2.Effect;
import com.fenrilor.glitch.pixels.PixelSortSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings rules the effects rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectSettingsTest {

    @Test
    public void aChoiceSendsItsSelectedOptionsValue() {
        EffectSettings settings = new EffectSettings();
        // The options carry values 5 and 7, so selecting index 0 means the effect should receive
        // 5.
        settings.addChoice("mode", 1, Arrays.asList(new ChoiceOption("A", 5), new ChoiceOption("B", 7)));
        settings.getChoiceParams().get(0).setSelectedIndex(0);
        final List<String> sent = new ArrayList<>();
        // This stub Effect records only integer params, so the list shows exactly what
        // applySettings sends as ints.
        Effect effect = new Effect(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
            public void drawAt(float x, float y, int action) { }
            public void setFloatParam(String name, float value) { }
            public void setIntParam(String name, int value) { sent.add(name + "=" + value); }
            public void setFloatArrayParam(String name, float[] values) { }
        };
        effect.applySettings(settings);
        // There is a single entry: the choice goes out once, under its name, as its option's value
        // rather than its index.
        assertEquals(Arrays.asList("mode=5"), sent);
    }

    @Test
    public void copyKeepsTheSubclassAndItsOwnValues() {
        EffectSettings original = EffectType.EFFECT_TYPE_PIXELSORT.getProcessor();
        EffectSettings copy = original.copy();
        assertSame(PixelSortSettings.class, copy.getClass());
        // Changing the copy's first float, first choice and point must leave the PixelSort
        // originals below unchanged: 70, index 0 and point (0, 0).
        copy.getFloatParams().get(0).setValue(3);
        copy.getChoiceParams().get(0).setSelectedIndex(2);
        copy.getPoint().set(0.5f, 0.5f);
        assertEquals(70f, original.getFloatParams().get(0).getValue(), 0f);
        assertEquals(0, original.getChoiceParams().get(0).getSelectedIndex());
        assertEquals(new PointF(0, 0), original.getPoint());
        // Copying the copy keeps the changed 3, so copy carries current values, not defaults.
        assertEquals(3f, copy.copy().getFloatParams().get(0).getValue(), 0f);

        DotMatrixEffect dots = new DotMatrixEffect();
        EffectSettings dotsCopy = dots.copy();
        assertTrue(dotsCopy instanceof DotMatrixEffect);
        assertArrayEquals(dots.getBaseMatrix(), dotsCopy.getBaseMatrix(), 0f);
        // The contents are equal but the array is a different one, so the base matrix is cloned.
        assertNotSame(dots.getBaseMatrix(), dotsCopy.getBaseMatrix());
        dotsCopy.getArrayParams().get(0).getValue()[0] = 1f;
        // Writing into the copy's array param leaves the original's first entry at 0, so array
        // values are separate too.
        assertEquals(0f, dots.getArrayParams().get(0).getValue()[0], 0f);
    }

    @Test
    public void theAliasesFillTheSameParamsPointAndMatrix() {
        float[] color = {1, 0, 0};
        EffectSettings settings = new EffectSettings();
        assertFalse(settings.hasSettings());
        settings.addSetting("a", 0, 1, 0.5);
        settings.addFloatParam("b", 0, 2, 1);
        settings.addChoice("c", 0, Arrays.asList(new ChoiceOption("x", 0)), true);
        settings.addChoiceParam("moving", 0, Arrays.asList(new ChoiceOption("x", 0)));
        settings.addColorParam("d", color);
        settings.addArrayParam("e", color);
        settings.addVec3Setting("f", color);
        // Names come back in the order they were added, whatever the kind of param.
        assertEquals(Arrays.asList("a", "b", "c", "moving", "d", "e", "f"), settings.getUniformNames());
        assertTrue(settings.hasSettings() && settings.hasControls() && settings.isAdjustable());
        // A bare EffectSettings reports a custom processor, while PixelSort's settings do not.
        assertTrue(settings.usesCustomProcessor());
        assertFalse(EffectType.EFFECT_TYPE_PIXELSORT.getProcessor().usesCustomProcessor());

        // The touch point set under one name is read under the other.
        settings.setDefaultCenter(new PointF(0.6f, 0.6f));
        assertEquals(new PointF(0.6f, 0.6f), settings.getCenterPoint());
        settings.setTouchPoint(new PointF(0.2f, 0.3f));
        assertEquals(new PointF(0.2f, 0.3f), settings.getPoint());
        settings.setCenter(new PointF(0.4f, 0.1f));
        assertEquals(new PointF(0.4f, 0.1f), settings.getCenterPoint());
        settings.setModelMatrix(color);
        // setModelMatrix keeps the passed array itself, not a copy.
        assertSame(color, settings.getBaseMatrix());
        settings.setCenter(new float[16]);
        // The float[] overload of setCenter sets the base matrix, not the point.
        assertEquals(16, settings.getBaseMatrix().length);
    }

    @Test
    public void oneShaderKeyReachesEveryReader() {
        // Each of the three subclasses overrides a different one of the key getters.
        EffectSettings byName = new EffectSettings() {
            public String getShaderName() { return "k1"; }
        };
        EffectSettings byId = new EffectSettings() {
            public String getEffectId() { return "k2"; }
        };
        EffectSettings byFragment = new EffectSettings() {
            public String getFragmentShader() { return "k3"; }
        };
        for (EffectSettings s : Arrays.asList(byName, byId, byFragment)) {
            assertEquals(s.getEffectId(), s.getFragmentShader());
            // Whichever getter is overridden, the other readers return the same key.
            assertEquals(s.getEffectId(), s.getShaderSource());
        }
        assertEquals("k1", byName.getEffectId());
        assertEquals("k3", byFragment.getEffectId());
        // The NONE effect reports the pass-through shader as its source.
        assertEquals(EffectSettings.PASSTHROUGH_SHADER,
                EffectType.EFFECT_TYPE_NONE.getProcessor().getShaderSource());
    }
}
