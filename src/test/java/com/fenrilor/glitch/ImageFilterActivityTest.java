/*
 * Drives the photo editor screen through its own views on the JVM host. Each test writes a JPEG
 * into the cache directory and starts the screen with an Intent holding the path and the GIF flag.
 * It then waits until the loading spinner goes away. From there the test picks effects from the
 * list, drags on the picture or the GL view, moves sliders and clicks buttons. Bitmap effects are
 * judged by comparing copies of the shown bitmap, and GL effects by reading renderer fields
 * through reflection. Every UI step is followed by idling the paused main looper, so that posted
 * work has run before the asserts.
 */
package com.fenrilor.glitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrilor.glitch.gles.AnimatedRenderer;
import com.fenrilor.glitch.gles.Renderer;
import com.fenrilor.glitch.mesh.SurfaceModel.DrawMode;
import com.fenrilor.glitch.settings.FloatParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The photo editor started from its own Intent on a JPEG made here. GPUImage's GLSurfaceView gets
 * no surface on the host, so its GL thread waits and draws nothing: GL effects are checked in
 * their renderer, bitmap effects in the shown bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterActivityTest {

    /**
     * Kept so a test can pause, stop or destroy the screen and then call start again on a new
     * photo.
     */
    private ActivityController<ImageFilterActivity> controller;
    private ImageFilterActivity a;
    /**
     * Keyed by the FloatParam objects themselves, so restoring writes each value back into the
     * same param instance that the EffectType constant holds.
     */
    private final Map<FloatParam, Float> savedParams = new HashMap<>();
    private final Map<EffectType, PointF> savedPoints = new HashMap<>();

    /** Settings live in the EffectType constants, shared with other tests: put them back. */
    @Before
    public void saveSettings() {
        // Snapshots every effect's touch point and every float param before each test, because
        // sliders and drags change these shared constants.
        for (EffectType type : EffectType.values()) {
            savedPoints.put(type, type.getProcessor().getPoint());
            for (FloatParam param : type.getProcessor().getFloatParams()) {
                savedParams.put(param, param.getValue());
            }
        }
    }

    /**
     * Writes the snapshot back after each test, so one test's slider moves and touches do not
     * shift the starting state of later tests in the same JVM.
     */
    @After
    public void restoreSettings() {
        for (Map.Entry<FloatParam, Float> entry : savedParams.entrySet()) {
            entry.getKey().setValue(entry.getValue());
        }
        for (Map.Entry<EffectType, PointF> entry : savedPoints.entrySet()) {
            entry.getKey().getProcessor().setPoint(entry.getValue());
        }
    }

    private File photo() throws Exception {
        return photo(400, 300);
    }

    /**
     * Fills a gradient in which red rises with the column, green rises with the row and blue
     * cycles with the index, so that sorting or corrupting pixels visibly changes the picture. For
     * example, at 400x300 the index 80100 is column 100 and row 200, giving rgb(63, 170, 60).
     * Every call writes to the same photo.jpg, so a later call overwrites the earlier file.
     */
    private File photo(int w, int h) throws Exception {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(i % w * 255 / w, i / w * 255 / h, (i * 7) & 0xff);
        }
        Bitmap b = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Starts the screen as the picker does and waits for its load thread. The host's device
     * reports OpenGL ES 2, as a phone does, for GPUImage's check.
     */
    private void start(File file, boolean gif) throws Exception {
        // 0x20000 is OpenGL ES 2.0 in ConfigurationInfo's encoding, with the major version in the
        // high 16 bits.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        Intent intent = new Intent(app, ImageFilterActivity.class)
                .putExtra("selected_image_path", file.getPath()).putExtra("is_gif_activity", gif);
        // Only create runs here, so that the decor can be measured before start and resume let the
        // load thread's posted results arrive.
        controller = Robolectric.buildActivity(ImageFilterActivity.class, intent).create();
        a = controller.get();
        // Lays the screen out before the load thread's posts run, as a phone has long done by then.
        layOut();
        controller.start().postCreate(null).resume().visible();
        // Polls at most 500 times. Each round sleeps 10 ms of real time, which lets the load
        // thread work, and then idles the looper, which runs what that thread posted. The loop
        // stops once the spinner is hidden or the screen is finishing, as it does for an
        // undecodable file.
        for (int i = 0; i < 500 && a.mLoadingProgressBar.getVisibility() == View.VISIBLE && !a.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Drains anything posted by the last step of the load.
        idle();
    }

    /**
     * Measures and lays out the whole decor at exactly the display size, so that views have real
     * widths and heights. Touch coordinates and the image matrix depend on those sizes. Tests call
     * this again after panels open.
     */
    private void layOut() {
        View decor = a.getWindow().getDecorView();
        DisplayMetrics size = a.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, size.widthPixels, size.heightPixels);
    }

    private void idle() {
        // Advances the paused main looper's clock by 50 ms and runs every task due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The list must be scrolled first, because findViewHolderForAdapterPosition returns null for a
     * position that has no bound holder. The idle lets the scroll bind one.
     */
    private void pick(EffectType type) {
        int pos = a.effects.indexOf(type);
        a.mEffectList.scrollToPosition(pos);
        idle();
        a.mEffectList.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.layout_root).performClick();
        idle();
    }

    /** A drag from (fx, fy) 0.1 of the width to the right, in two moves. */
    private void touch(View v, float fx, float fy) {
        // The x position goes fx, fx+0.05, fx+0.1, fx+0.1 of the width, so the up event lands
        // where the last move ended. With fx 0.2 the drag ends at 0.3, which is the point the GL
        // test expects.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float x = v.getWidth() * (fx + Math.min(i, 2) * 0.05f);
            // The down time, event time and meta state are all 0. The y position stays fixed at fy
            // of the height for all four events.
            MotionEvent e = MotionEvent.obtain(0, 0, actions[i], x, v.getHeight() * fy, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private Bitmap shown() {
        BitmapDrawable d = (BitmapDrawable) a.mImageView.getDrawable();
        // Returns a copy, so that a later change to the displayed bitmap cannot alter a snapshot
        // kept for comparison. It returns null when the view has no drawable or the drawable has
        // no bitmap.
        return d == null || d.getBitmap() == null ? null : d.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Touches until a picture shows: a hex edit in the few header bytes after the start-of-scan
     * marker may still break the JPEG so that it decodes to none.
     */
    private Bitmap touchShown(float fx, float fy) {
        // Gives up after 20 drags without a picture, so a test fails instead of looping forever.
        for (int i = 0; i < 20; i++) {
            touch(a.mImageView, fx, fy);
            if (shown() != null) {
                return shown();
            }
        }
        throw new AssertionError("no picture");
    }

    /** Moves the settings panel's first slider to the given fraction. */
    private void slide(float fraction) {
        // Only the first SeekBar child of the panel is moved. The progress is truncated, so for
        // example a max of 100 with 0.9 sets 90.
        ViewGroup panel = (ViewGroup) a.mEffectSettingLayout;
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof SeekBar) {
                SeekBar bar = (SeekBar) panel.getChildAt(i);
                bar.setProgress((int) (bar.getMax() * fraction));
                idle();
                return;
            }
        }
        throw new AssertionError("no slider");
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void confirm() {
        // Needs a dialog to have been shown already; it clicks the OK button of the most recent
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        idle();
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field with that name, so private fields of a base class can be read too. When even Object
     * has no such field, the NoSuchFieldException is rethrown.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) {
                    throw e;
                }
            }
        }
    }

    @Test
    public void bitmapEffectsChangeThePhotoByTouchAndSettings() throws Exception {
        start(photo(), false);
        assertTrue(a.mCategoryLayout.getChildCount() > 1);
        // With no category filter, the adapter holds exactly the effects that getVisibleEffects
        // reports for ALL.
        assertEquals(a.getVisibleEffects(false, false, EffectCategory.ALL).size(), a.mEffectList.getAdapter().getItemCount());
        for (int i = 0; i < a.mCategoryLayout.getChildCount(); i++) {
            // Clicks whichever category chip carries the image-only label; after that the list
            // must hold 6 effects.
            if (((TextView) a.mCategoryLayout.getChildAt(i)).getText().equals(EffectCategory.IMAGE_ONLY.getLabel())) {
                a.mCategoryLayout.getChildAt(i).performClick();
            }
        }
        idle();
        assertEquals(6, a.mEffectList.getAdapter().getItemCount());
        // Iterates a copy of the effect list, so that picking effects cannot change the collection
        // being walked. Each effect must change the picture on a drag, and again after its first
        // slider moves to 0.9.
        for (EffectType type : new ArrayList<>(a.effects)) {
            pick(type);
            assertEquals(View.VISIBLE, a.mImageView.getVisibility());
            Bitmap before = shown();
            Bitmap touched = touchShown(0.3f, 0.4f);
            assertFalse(type.getLabel(), touched.sameAs(before));
            slide(0.9f);
            assertFalse(type.getLabel(), touchShown(0.6f, 0.5f).sameAs(touched));
        }
    }

    @Test
    public void hexEditsStayInTheScanDataAndUseTheirSettings() throws Exception {
        start(photo(), false);
        pick(EffectType.EFFECT_TYPE_HEXEDITING);
        Object hex = field(a, "hexEffect");
        byte[] jpeg = (byte[]) field(hex, "data");
        int scan = 0;
        // Scans for the first 0xFF 0xDA pair, which is the JPEG start-of-scan marker. If the data
        // has no such pair, the index runs past the array end and throws.
        while (jpeg[scan] != (byte) 0xFF || jpeg[scan + 1] != (byte) 0xDA) {
            scan++;
        }
        // edits land at the offset or after it
        assertEquals(scan + 2, (int) (Integer) field(hex, "offset"));

        // Sets the count slider to 0, then switches away and back twice, so that the hex edit is
        // rendered afresh from its data each time.
        slide(0f);
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        pick(EffectType.EFFECT_TYPE_HEXEDITING);
        Bitmap first = shown();
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        pick(EffectType.EFFECT_TYPE_HEXEDITING);
        // A count of 0 edits no byte, so both first previews are the same clean decode.
        assertTrue(shown().sameAs(first));
    }

    @Test
    public void applyBakesTheEffectAndResetBringsTheOriginalBack() throws Exception {
        File file = photo();
        start(file, false);
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        // Pixel sort shows the untouched base photo until it is dragged.
        Bitmap original = shown();
        touch(a.mImageView, 0.5f, 0.5f);
        Bitmap sorted = shown();
        click(R.id.button_apply);
        confirm();
        // After Apply no effect is selected, so the picture view is hidden. Picking pixel sort
        // again, with no touch, must show the sorted picture, because that is now the base.
        assertEquals(View.GONE, a.mImageView.getVisibility());
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        assertTrue(shown().sameAs(sorted));

        // Reset with confirm reloads the photo file, so the base goes back to the original decode.
        click(R.id.button_reset);
        confirm();
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        assertTrue(shown().sameAs(original));

        // A reset whose photo is gone says so and takes the spinner down.
        assertTrue(file.delete());
        click(R.id.button_reset);
        confirm();
        assertEquals(View.GONE, a.mLoadingProgressBar.getVisibility());
        assertEquals(a.getString(R.string.text_an_error), ShadowToast.getTextOfLatestToast());
        // and the picture being edited stays
        pick(EffectType.EFFECT_TYPE_HEXEDITING);
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        assertTrue(shown().sameAs(original));
    }

    @Test
    public void doneSavesTheJpegAndOpensThePreviewButAFlaggedEffectAsksForPro() throws Exception {
        start(photo(), false);
        // This effect is flagged as Pro. Done must show the Pro dialog naming it and the unlock
        // layout, and must start no activity.
        pick(EffectType.EFFECT_TYPE_HACKER);
        touch(a.mImageView, 0.5f, 0.5f);
        click(R.id.button_done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("BLOCK DISP is a Pro effect", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, a.mUnlockProLayout.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        pick(EffectType.EFFECT_TYPE_HEXEDITING);
        touchShown(0.5f, 0.5f);
        // Kept to check by identity (==) that saving does not replace the base bitmap.
        Object base = field(a, "currentBitmap");
        click(R.id.button_done);
        // the effect's output is saved; the picture being edited stays the base of later effects
        assertTrue(base == field(a, "currentBitmap"));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewImageAndGifActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("is_gif", true));
        // inJustDecodeBounds reads only the header, which is enough to get the MIME type and width
        // without decoding the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(preview.getStringExtra("image_path"), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(((Bitmap) field(a, "currentBitmap")).getWidth(), options.outWidth);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void glEffectsReachTheirRenderers() throws Exception {
        start(photo(), false);
        pick(EffectType.EFFECT_TYPE_3DSCENE);
        // A GL effect is held in currentFilter, and the bitmap view is hidden while it runs.
        AnimatedRenderer scene = (AnimatedRenderer) field(a, "currentFilter");
        assertEquals(View.GONE, a.mImageView.getVisibility());
        touch(a.glSurfaceView, 0.2f, 0.7f);
        // The touch helper's drag from 0.2 ends at 0.3 of the width, and its y stays at 0.7. The
        // renderer receives this point as view fractions, and the effect's processor holds an
        // equal point.
        PointF point = scene.getPoint();
        assertEquals(0.3f, point.x, 1e-4);
        assertEquals(0.7f, point.y, 1e-4);
        assertEquals(point, EffectType.EFFECT_TYPE_3DSCENE.getProcessor().getPoint());
        slide(1f);
        // With the slider at its end, the renderer's "amp" float param reads 1.
        assertEquals(1f, ((Map<String, Float>) field(scene, "floatParams")).get("amp"), 1e-4);
        // the draw type row keeps each option on one line, so TRIANGLES can be picked again
        pick(EffectType.EFFECT_TYPE_3DSCENE);
        // Picking the effect again followed by a fresh layout gives the panel's TextViews measured
        // line counts.
        layOut();
        ViewGroup panel = (ViewGroup) a.mEffectSettingLayout;
        RadioGroup drawTypes = null;
        // The draw type RadioGroup is the first child of a HorizontalScrollView in the panel. If
        // several scroll views are present, the last one found wins.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof HorizontalScrollView) {
                drawTypes = (RadioGroup) ((ViewGroup) panel.getChildAt(i)).getChildAt(0);
            }
        }
        for (int i = 0; i < drawTypes.getChildCount(); i++) {
            assertEquals(1, ((TextView) drawTypes.getChildAt(i)).getLineCount());
        }
        // Option 3 selects diagonal lines and option 4 selects triangles. The selected index 4 is
        // also written into the processor's first choice param.
        drawTypes.getChildAt(3).performClick();
        assertEquals(DrawMode.DRAW_DIAGONAL_LINES, field(scene, "drawMode"));
        drawTypes.getChildAt(4).performClick();
        assertEquals(DrawMode.DRAW_TRIANGLES, field(scene, "drawMode"));
        assertEquals(4, EffectType.EFFECT_TYPE_3DSCENE.getProcessor().getChoiceParams().get(0).getSelectedIndex());

        // The present effect uses a plain Renderer, set directly as the GPUImage instance's
        // filter, and its point field follows touches just as the processor's point does.
        pick(EffectType.EFFECT_PRESENT);
        Renderer present = (Renderer) field(a, "currentFilter");
        assertFalse(present instanceof AnimatedRenderer);
        assertTrue(field(field(a, "gpuImage"), "filter") == present);
        touch(a.glSurfaceView, 0.25f, 0.5f);
        assertEquals(field(present, "point"), EffectType.EFFECT_PRESENT.getProcessor().getPoint());
    }

    /** Taps the shown picture at its column x and returns the middle of the columns that changed. */
    private float sortedColumnAfterTap(int x, float fy) {
        Bitmap before = shown();
        // Converts the bitmap column to the drawable's intrinsic units, which can differ from the
        // bitmap's pixels by density, and takes fy of the intrinsic height. The image matrix then
        // maps this into the view's content area, and the padding is added to get view
        // coordinates.
        float[] at = {x * a.mImageView.getDrawable().getIntrinsicWidth() / (float) before.getWidth(),
                fy * a.mImageView.getDrawable().getIntrinsicHeight()};
        a.mImageView.getImageMatrix().mapPoints(at);
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + a.mImageView.getPaddingLeft(), at[1] + a.mImageView.getPaddingTop(), 0);
        a.mImageView.dispatchTouchEvent(e);
        e.recycle();
        Bitmap after = shown();
        // Counts each column once if any pixel in it changed and returns the mean of those column
        // indices. For example, if columns 35 to 45 changed, the result is 40. If nothing changed,
        // the result is 0/0, which gives NaN and fails the assert.
        int sum = 0;
        int count = 0;
        for (int c = 0; c < after.getWidth(); c++) {
            for (int r = 0; r < after.getHeight(); r++) {
                if (after.getPixel(c, r) != before.getPixel(c, r)) {
                    sum += c;
                    count++;
                    break;
                }
            }
        }
        return sum / (float) count;
    }

    @Test
    public void pixelSortStartsWhereThePictureIsTapped() throws Exception {
        // On a portrait 360x480 photo, taps at columns 40 and 320 must centre the sorted columns
        // within 3 pixels of the tap. The second tap compares against a fresh snapshot, not the
        // original.
        start(photo(360, 480), false);
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        layOut();
        assertEquals(40, sortedColumnAfterTap(40, 0.2f), 3);
        assertEquals(320, sortedColumnAfterTap(320, 0.2f), 3);

        // a landscape photo with the settings panel open
        controller.pause().stop().destroy();
        start(photo(480, 360), false);
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        // Picking pixel sort a second time leaves the settings panel open, as the assert that
        // follows checks. With the panel open, the picture has less room, so the matrix mapping is
        // tested at a smaller scale.
        pick(EffectType.EFFECT_TYPE_PIXELSORT);
        layOut();
        assertEquals(View.VISIBLE, a.mEffectSettingLayout.getVisibility());
        assertEquals(60, sortedColumnAfterTap(60, 0.2f), 3);
    }

    @Test
    public void autoGifPreviewRunsAgainAfterAPause() throws Exception {
        start(photo(), true);
        pick(EffectType.EFFECT_PRESENT);
        Renderer present = (Renderer) field(a, "currentFilter");
        // The renderer's time field is read after the pause and resume. It must rise during 400 ms
        // of real sleep with no looper idling, so the animation runs off the main looper.
        controller.pause().resume();
        float time = (Float) field(present, "time");
        Thread.sleep(400);
        assertTrue((Float) field(present, "time") > time);
    }

    @Test
    public void undecodablePhotoClosesTheScreen() throws Exception {
        // The file holds plain text, so it cannot decode. The start loop ends because the screen
        // is finishing, and an error toast must be the latest one shown.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes());
        }
        start(file, false);
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.text_an_error), ShadowToast.getTextOfLatestToast());
    }
}
