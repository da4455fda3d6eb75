/*
 * Runs VideoEffectActivity end to end on real 1 s clips written by ffmpeg, and checks exports with
 * ffprobe. clip makes a clip and registers its metadata, and open starts the screen and picks a
 * mode in its first dialog. pick selects an effect from the list, touch sends finger events, and
 * exported waits for the hand-off to PreviewVideoActivity. The pro flag is static and reset before
 * each test, and the one test that changes an effect's settings puts them back. Other tests cover
 * the pro gate, a rotated source, the ffmpeg runner on huge logs and a missing extra.
 */
package com.fenrilor.glitch;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static com.fenrilor.glitch.ManualGifActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.util.MediaUtils;

import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.TextureFitView;
import cn.ezandroid.ezfilter.media.record.RecordableRender;
import cn.ezandroid.ezfilter.video.VideoInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * VideoEffectActivity from its own Intent ("video_file") on 1 s clips made with ffmpeg: whole-video
 * export and touch recording, each muxed with the source's audio by ffmpeg, to the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEffectActivityTest {

    @Before
    public void behindTheGate() {
        // The flag is static, so without this reset it would keep whatever value an earlier test
        // in the same JVM left; each test here starts locked.
        ProUpgradeActivity.proUnlocked = false;
    }

    /** A 1 s 160x120 MP4 (AAC audio if asked), with the metadata a device reports for it. */
    static File clip(String name, boolean audio) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi",
                "-i", "testsrc=size=160x120:rate=10"));
        if (audio) {
            // This adds the lavfi sine tone as a second input, encoded as AAC. Because -t comes
            // after both inputs, the 1 s limit applies to the output and so to both streams.
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine", "-c:a", "aac"));
        }
        cmd.addAll(Arrays.asList("-t", "1", "-c:v", "mpeg4", file.getAbsolutePath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        String path = file.getAbsolutePath();
        // Robolectric's metadata shadow knows only what is registered per path, so these values
        // mirror the ffmpeg command: 160x120, 1 s as 1000 ms, and no rotation.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "0");
        return file;
    }

    /** The stream types ffprobe finds, e.g. "video,audio". */
    static String streams(File file) throws Exception {
        // With csv=p=0, ffprobe prints one bare codec_type per line in stream order, so a clip
        // with both tracks gives "video,audio". Error text is merged into the same stream and
        // would show up in the result.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        List<String> types = new ArrayList<>();
        for (String line; (line = out.readLine()) != null; ) {
            types.add(line.trim());
        }
        // The output is read to its end before waiting, so ffprobe cannot stall on a full pipe.
        p.waitFor();
        return String.join(",", types);
    }


    /** Opens the screen on the clip and picks a mode in its first dialog. */
    static VideoEffectActivity open(File clip, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEffectActivity.class)
                .putExtra("video_file", clip.getAbsolutePath());
        VideoEffectActivity video = Robolectric.buildActivity(VideoEffectActivity.class, intent).setup().get();
        // ffmpeg is installed before a mode is chosen, so any step the choice triggers finds it in
        // place.
        MediaUtils.installFfmpeg(video);   // as the launcher does at start
        // mode is the view id of one option in the dialog shown on start; these tests use
        // R.id.layout_all_video or R.id.layout_touch.
        ShadowDialog.getLatestDialog().findViewById(mode).performClick();
        return video;
    }

    static void pick(VideoEffectActivity video, EffectType effect) {
        RecyclerView list = video.findViewById(R.id.list_effects);
        // The index comes from the visible effects for these arguments. An effect missing from
        // them gives -1, and the holder lookup below then fails.
        int i = video.getVisibleEffects(true, false, EffectCategory.ALL).indexOf(effect);
        // Scrolling first makes the RecyclerView bind that row; a row that is not bound has no
        // view holder to click.
        list.scrollToPosition(i);
        BaseScreensTest.idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        BaseScreensTest.idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0, and the event time is the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Waits for the export's preview and returns its "out_file". */
    static File exported(VideoEffectActivity video) throws Exception {
        // await polls with peek, which leaves the Intent queued, and the next line takes it off
        // the queue.
        await(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent preview = shadowOf(video).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        return new File(preview.getStringExtra("out_file"));
    }

    @Test
    public void wholeVideoExportKeepsTheTouchedPointAndTheSourceAudio() throws Exception {
        // Copied first because the touch below changes the processor held on EffectType, which
        // other tests also read; it is put back at the end.
        EffectSettings saved = EffectType.EFFECT_TYPE_2WAYSSHIFT.getProcessor().copy();   // shared state
        VideoEffectActivity video = open(clip("audio.mp4", true), R.id.layout_all_video);
        BaseScreensTest.idle();
        pick(video, EffectType.EFFECT_TYPE_2WAYSSHIFT);
        View view = video.findViewById(R.id.render_view);
        // A touch at half the width and a quarter of the height is stored as (0.5, 0.75). So x is
        // the fraction across, while y is measured from the bottom: 1 - 0.25.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 4f);
        PointF point = EffectType.EFFECT_TYPE_2WAYSSHIFT.getProcessor().getCenterPoint();
        assertEquals(0.5f, point.x, 1e-4);
        assertEquals(0.75f, point.y, 1e-4);

        video.findViewById(R.id.button_done).performClick();
        Dialog processing = ShadowDialog.getLatestDialog();
        File out = exported(video);
        // The processing dialog is already hidden once the preview has started.
        assertFalse(processing.isShowing());
        assertTrue(out.getName().startsWith("GLITCHO_VID_"));
        // The source's audio track is present in the export alongside the video.
        assertEquals("video,audio", streams(out));
        EffectType.EFFECT_TYPE_2WAYSSHIFT.setProcessor(saved);
    }

    @Test
    public void silentVideoExportsWithoutAudio() throws Exception {
        VideoEffectActivity video = open(clip("silent.mp4", false), R.id.layout_all_video);
        BaseScreensTest.idle();
        video.findViewById(R.id.button_done).performClick();
        // With no audio in the source, the export holds only a video stream.
        assertEquals("video", streams(exported(video)));
    }

    @Test
    public void touchModeRecordsWhileAFingerIsDown() throws Exception {
        VideoEffectActivity video = open(clip("touch.mp4", true), R.id.layout_touch);
        BaseScreensTest.idle();

        TextureFitView view = video.findViewById(R.id.render_view);
        RenderPipeline pipeline = view.getRenderPipeline();
        // The casts require end point render 1 to be the recorder and the start point to be the
        // video input.
        RecordableRender recorder = (RecordableRender) pipeline.getEndPointRenders().get(1);
        VideoInput player = (VideoInput) pipeline.getStartPointRender();
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(recorder.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The position is 300 after 600 ms of idling. So the player advanced only during the 300
        // ms the finger was down, and not after it lifted.
        assertEquals(300, player.getMediaPlayer().getCurrentPosition());
        // Lifting the finger does not start the preview; only Done does.
        assertNull(shadowOf(video).peekNextStartedActivity());

        video.findViewById(R.id.button_done).performClick();
        // Done ends the recording before the export.
        assertFalse(recorder.isRecording());
        assertEquals("video,audio", streams(exported(video)));
    }

    @Test
    public void flaggedEffectWithoutProAsksForTheUnlockInsteadOfExporting() throws Exception {
        VideoEffectActivity video = open(clip("pro.mp4", true), R.id.layout_all_video);
        BaseScreensTest.idle();
        pick(video, EffectType.EFFECT_TYPE_CHANNELSHIFT);
        // With pro locked, picking CHANNELSHIFT shows the unlock layout.
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_unlock_pro).getVisibility());
        video.findViewById(R.id.button_done).performClick();
        BaseScreensTest.idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_purchase_premium));
        // No activity was started, so nothing was exported.
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void videoStoredTurnedGetsAPortraitPreview() throws Exception {
        File clip = clip("turned.mp4", false);
        // Registered after clip(), this replaces the rotation of 0 for this path.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), METADATA_KEY_VIDEO_ROTATION, "90");
        VideoEffectActivity video = open(clip, R.id.layout_all_video);
        // 160x120 stored, shown turned as 120x160
        assertEquals(720f, (float) ReflectionHelpers.getField(video, "previewWidth"), 1e-3);
        // 720 by 960 keeps the 3:4 shape of the turned 120x160 picture, with width below height.
        assertEquals(960f, (float) ReflectionHelpers.getField(video, "previewHeight"), 1e-3);
    }

    @Test
    public void ffmpegWritingLongLogsStillEnds() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MediaUtils.installFfmpeg(activity);
        // -debug_ts logs every packet to stderr: far more than a pipe holds
        String[] output = new String[1];
        // The call runs on a daemon thread joined for at most 30 s. If runFfmpeg never returns,
        // output[0] stays null and the assert fails instead of hanging the run.
        Thread run = new Thread(() -> output[0] = MediaUtils.runFfmpeg(activity,
                " -debug_ts -f lavfi -i testsrc=size=32x32:rate=100 -t 10 -f null -"));
        run.setDaemon(true);
        run.start();
        run.join(30000);
        // The returned text must exceed 65536 characters, so the call both finished and handed
        // back the heavy log output.
        assertTrue(output[0] != null && output[0].length() > 65536);
    }

    @Test
    public void missingVideoFileShowsTheErrorAndCloses() {
        // Only create() runs. Without video_file, the screen already finishes there and shows the
        // generic error toast.
        VideoEffectActivity video = Robolectric.buildActivity(VideoEffectActivity.class).create().get();
        assertTrue(video.isFinishing());
        assertEquals(video.getString(R.string.text_an_error), ShadowToast.getTextOfLatestToast());
    }
}
