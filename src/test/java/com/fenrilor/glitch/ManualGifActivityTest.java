/*
 * Tests the per-frame GIF screen with the Intent that the photo editor's GIF button really sends.
 * gifButtonIntent runs the editor in GIF mode, picks an effect and returns that Intent, and each
 * test starts the GIF screen from it. In the main test, each of ten frames gets its own slider
 * value and touch point, and frame 5 is edited again. After Done, the test checks the stored frame
 * settings, ten temp JPEGs, the processor's live value and an ffprobe frame count of the GIF. The
 * other tests cover an undecodable picture and an auto-mode effect.
 */
package com.fenrilor.glitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fenrilor.glitch.settings.EffectSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * ManualGifActivity as the photo editor's GIF button starts it: ten frames with their own
 * settings and touch point, then Done writes ten JPEGs, ffmpeg joins them and the preview opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualGifActivityTest {

    /** A 160x120 JPEG made here, as a photo picked from the gallery. */
    static File makeJpeg(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A single solid colour is used, so any frame decodes to a uniform picture whatever the
        // effect state.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Idles the main looper (advancing its clock) until the condition holds; 60 s at most. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is measured in wall time. Each round advances the looper's clock by 100 ms
        // and sleeps 10 ms of real time, so that background threads such as the loader and ffmpeg
        // can progress. When 60 s pass, the assert fails.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Frames read from the file by ffprobe. */
    static int gifFrames(File gif) throws Exception {
        // Needs ffprobe on the host's PATH. -count_frames decodes every frame, and the csv output
        // is "codec,frames", for example "gif,10". Errors are merged into the same stream, so a
        // failure shows up as a mismatch on the first field. No output at all makes readLine
        // return null and split throw.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,nb_read_frames", "-of", "csv=p=0", gif.getAbsolutePath())
                .redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        assertEquals("gif", out.split(",")[0]);
        return Integer.parseInt(out.split(",")[1].trim());
    }

    /**
     * The photo editor in GIF mode, as the picker starts it: the effect is picked from its list,
     * then the GIF button's Intent is returned. The host's device reports OpenGL ES 2 for GPUImage.
     */
    static Intent gifButtonIntent(File photo, EffectType type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        Intent intent = new Intent(app, ImageFilterActivity.class)
                .putExtra("selected_image_path", photo.getPath()).putExtra("is_gif_activity", true);
        final ImageFilterActivity editor = Robolectric.buildActivity(ImageFilterActivity.class, intent).setup().get();
        // The editor's load runs on its own thread, so the test waits until the spinner is hidden
        // before using the list.
        await(() -> editor.mLoadingProgressBar.getVisibility() != View.VISIBLE);
        int pos = editor.effects.indexOf(type);
        editor.mEffectList.scrollToPosition(pos);
        // Runs the posted scroll so the target position has a bound view holder.
        shadowOf(Looper.getMainLooper()).idle();
        editor.mEffectList.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.layout_root).performClick();
        editor.findViewById(R.id.button_gif).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void framesKeepTheirOwnSettingsAndDoneMakesATenFrameGif() throws Exception {
        EffectType type = EffectType.EFFECT_TYPE_COLORCHANGE;
        Intent intent = gifButtonIntent(makeJpeg("photo.jpg"), type);
        assertEquals(ManualGifActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getSerializableExtra("effect_type"));
        // Only create runs, so Done can be pressed while the loader thread has not yet built the
        // pipeline.
        ActivityController<ManualGifActivity> controller = Robolectric.buildActivity(ManualGifActivity.class, intent).create();
        final ManualGifActivity activity = controller.get();
        // Done before the loader thread has built the pipeline does nothing.
        activity.findViewById(R.id.button_done).performClick();
        // Runs 600 ms of looper time after the early Done; saving must still be false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(activity.saving);
        controller.start().resume().visible();
        await(() -> activity.loaded);

        View render = activity.findViewById(R.id.render_view);
        assertTrue(render.getWidth() > 0 && render.getHeight() > 0);
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_10};
        // Frame i gets slider progress i*100 and a down event at x = width*i/10, y 0. The asserts
        // below imply that progress p gives 1 + 9p/1000, so 300 gives 3.7.
        for (int i = 0; i < 10; i++) {
            if (i == 9) {
                // Playing, then picking a frame, keeps the slots as they were set.
                activity.findViewById(R.id.button_preview).performClick();
                Thread.sleep(350);
                activity.findViewById(buttons[3]).performClick();
            }
            activity.findViewById(buttons[i]).performClick();
            ViewGroup panel = activity.findViewById(R.id.layout_effect_setting);
            ((SeekBar) panel.getChildAt(1)).setProgress(i * 100);
            VideoEffectActivityTest.touch(render, MotionEvent.ACTION_DOWN, render.getWidth() * i / 10f, 0);
        }
        // Frame 5 edited again: Done stores these edits itself, and they are live after the save.
        activity.findViewById(buttons[4]).performClick();
        ((SeekBar) ((ViewGroup) activity.findViewById(R.id.layout_effect_setting)).getChildAt(1)).setProgress(450);
        activity.findViewById(R.id.button_done).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity can still
        // read it below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        for (int i = 0; i < 10; i++) {
            EffectSettings frame = activity.frameStates[i];
            // Frame 5 holds its re-edited progress of 450, which is 1 + 9*450/1000 = 5.05. Every
            // other frame holds 1 + 9i/10 from its own round.
            assertEquals(i == 4 ? 5.05f : 1f + 9f * i / 10, frame.getFloatParams().get(0).getValue(), 1e-3);
            assertEquals(i / 10f, frame.getCenterPoint().x, 1e-3);
            // Done writes temp_gif_1.jpg to temp_gif_10.jpg into the images directory, and each
            // must be non-empty.
            assertTrue(new File(activity.app.getImagesDir(), "temp_gif_" + (i + 1) + ".jpg").length() > 0);
        }
        // After saving, the effect's processor holds the last-edited frame's value, 5.05.
        assertEquals(5.05f, type.getProcessor().getFloatParams().get(0).getValue(), 1e-3);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImageAndGifActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("is_gif", false));
        File gif = new File(preview.getStringExtra("image_path"));
        assertTrue(gif.getName().startsWith("GLITCHO_GIF_"));
        // ffprobe must find a GIF stream with exactly ten frames, one per slot.
        assertEquals(10, gifFrames(gif));
    }

    @Test
    public void undecodablePictureClosesTheScreen() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualGifActivity.class)
                .putExtra("selected_image_path", broken.getPath()).putExtra("effect_type", EffectType.EFFECT_TYPE_COLORCHANGE);
        ManualGifActivity activity = Robolectric.buildActivity(ManualGifActivity.class, intent).setup().get();
        // A file that cannot be decoded must close the screen before loading ever completes.
        await(activity::isFinishing);
        assertFalse(activity.loaded);
    }

    @Test
    public void autoModeHidesTheFrameControlsWithThePlayButton() throws Exception {
        // With the present effect the screen opens in auto mode. isShown is false when the view or
        // any parent is hidden, so this checks that the frame buttons and the play button are not
        // visible.
        Intent intent = gifButtonIntent(makeJpeg("photo.jpg"), EffectType.EFFECT_PRESENT);
        ManualGifActivity activity = Robolectric.buildActivity(ManualGifActivity.class, intent).setup().get();
        assertFalse(activity.findViewById(R.id.button_1).isShown());
        assertFalse(activity.findViewById(R.id.button_preview).isShown());
    }
}
