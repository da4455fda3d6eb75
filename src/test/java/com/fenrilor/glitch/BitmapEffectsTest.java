package com.fenrilor.glitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fenrilor.glitch.effect2.Effect;
import com.fenrilor.glitch.effect2.EffectFactory;
import com.fenrilor.glitch.hex.HexEffectFactory;
import com.fenrilor.glitch.hex.JpegEffect;
import com.fenrilor.glitch.pixels.PixelEffect;
import com.fenrilor.glitch.pixels.PixelEffectFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * The six bitmap effects, driven as ImageFilterActivity drives them: the factory builds the effect
 * for an EffectType, the type's settings are applied, then touches arrive as fractions of the
 * image size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class BitmapEffectsTest {
    private static final int W = 200;
    private static final int H = 100;

    /** Every pixel differs from its neighbours; channels stay below 200 so blending shows. */
    private static Bitmap gradient() {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                b.setPixel(x, y, Color.rgb(x % 200, (y * 2) % 200, (x + y) % 150));
            }
        }
        return b;
    }

    /** Bounding box of the pixels that differ; empty when none do. */
    private static Rect changed(Bitmap a, Bitmap b) {
        Rect r = new Rect();
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    r.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return r;
    }

    private static Effect canvasEffect(EffectType type) {
        Effect effect = EffectFactory.createEffect(type, gradient());
        effect.applySettings(type.getProcessor());
        return effect;
    }

    private static void assertInside(Rect outer, Rect inner) {
        assertFalse("nothing changed", inner.isEmpty());
        assertTrue(inner + " outside " + outer, outer.contains(inner));
    }

    @Test
    public void hexEditingCorruptsTheJpegOnlyWhenCountIsAboveZero() {
        Bitmap source = gradient();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Bitmap plain = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());

        JpegEffect hex = HexEffectFactory.create(EffectType.EFFECT_TYPE_HEXEDITING, source);
        hex.applySettings(EffectType.EFFECT_TYPE_HEXEDITING.getProcessor());
        boolean corrupted = false;
        for (int i = 0; i < 5 && !corrupted; i++) {
            hex.apply();
            Bitmap out = hex.getBitmap();
            corrupted = out != null && (out.getWidth() != W || !changed(plain, out).isEmpty());
        }
        assertTrue(corrupted);

        hex.setFloatParam("count", 0);
        hex.apply();
        assertTrue(changed(plain, hex.getBitmap()).isEmpty());
    }

    @Test
    public void pixelSortSortsTheBandBelowTheTouch() {
        Bitmap source = Bitmap.createBitmap(W * 2, H, Bitmap.Config.ARGB_8888);
        // Two reds of the same hue, alternating, so each column is one run.
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W * 2; x++) {
                source.setPixel(x, y, y % 2 == 0 ? 0xFF800000 : 0xFFFF0000);
            }
        }
        PixelEffect sort = PixelEffectFactory.create(EffectType.EFFECT_TYPE_PIXELSORT, source);
        sort.applySettings(EffectType.EFFECT_TYPE_PIXELSORT.getProcessor());
        sort.setPoint(0.5f, 0.5f, MotionEvent.ACTION_DOWN);
        sort.apply();
        Bitmap out = sort.getBitmap();

        // size 0.005 of 400 is 2: columns 198..201, from row 50 down; descending puts bright first.
        assertEquals(new Rect(198, 50, 202, H), changed(source, out));
        assertEquals(0xFFFF0000, out.getPixel(200, 50));
        assertEquals(0xFF800000, out.getPixel(200, H - 1));
    }

    @Test
    public void blockDispMovesTilesAroundTheTouch() {
        Effect hacker = canvasEffect(EffectType.EFFECT_TYPE_HACKER);
        Bitmap before = hacker.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        hacker.drawAt(0.5f, 0.5f, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 5; i++) {
            hacker.drawAt(0.5f, 0.5f, MotionEvent.ACTION_MOVE);
        }
        // size 0.1 of 100 is 10: tiles of 1..2 px taken and put within 5 px of (100, 50).
        assertInside(new Rect(95, 45, 108, 58), changed(before, hacker.getBitmap()));
    }

    @Test
    public void repeatStampsTheSideTheDragPointsTo() {
        Effect repeat = canvasEffect(EffectType.EFFECT_TYPE_REPEAT);
        Bitmap before = repeat.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        repeat.drawAt(0.5f, 0.5f, MotionEvent.ACTION_DOWN);
        repeat.drawAt(0.6f, 0.5f, MotionEvent.ACTION_MOVE);
        repeat.drawAt(0.7f, 0.5f, MotionEvent.ACTION_MOVE);
        // The right side from x 100 is snapshot and stamped 20 px further right.
        Rect area = changed(before, repeat.getBitmap());
        assertInside(new Rect(120, 0, W, H), area);
        assertEquals(before.getPixel(100, 10), repeat.getBitmap().getPixel(120, 10));

        // A move without a down, and a drag off the right edge, crop nothing and draw nothing.
        Effect edge = canvasEffect(EffectType.EFFECT_TYPE_REPEAT);
        Bitmap untouched = edge.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        edge.drawAt(0.7f, 0.5f, MotionEvent.ACTION_MOVE);
        edge.drawAt(0.999f, 0.5f, MotionEvent.ACTION_DOWN);
        edge.drawAt(1.2f, 0.5f, MotionEvent.ACTION_MOVE);
        edge.drawAt(1.3f, 0.5f, MotionEvent.ACTION_MOVE);
        assertTrue(changed(untouched, edge.getBitmap()).isEmpty());
    }

    @Test
    public void blendBrushBrightensTheSquareAroundTheTouch() {
        Effect brush = canvasEffect(EffectType.EFFECT_TYPE_BLENDBRUSH);
        Bitmap before = brush.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        brush.drawAt(0.5f, 0.5f, MotionEvent.ACTION_DOWN);
        // radius 0.05 of 200 is 10.
        Bitmap out = brush.getBitmap();
        assertEquals(new Rect(90, 40, 110, 60), changed(before, out));
        assertTrue(Color.red(out.getPixel(100, 50)) > Color.red(before.getPixel(100, 50)));
    }

    @Test
    public void scanBrushScansTheSquareAroundTheTouch() {
        Effect brush = canvasEffect(EffectType.EFFECT_TYPE_SCANBRUSH);
        Bitmap before = brush.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        brush.drawAt(0.5f, 0.5f, MotionEvent.ACTION_DOWN);
        // radius 0.1 of 100 is 10.
        assertInside(new Rect(90, 40, 110, 60), changed(before, brush.getBitmap()));

        // Dragged past the bottom edge, the patch is two rows high, fewer rows than lines.
        before = brush.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        brush.drawAt(0.5f, 1.08f, MotionEvent.ACTION_MOVE);
        assertInside(new Rect(90, 98, 110, H), changed(before, brush.getBitmap()));
    }
}
