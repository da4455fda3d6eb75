/*
 * Checks that each launcher button opens the right screen with the file or extras it needs. Setup
 * runs the full lifecycle, and each test clicks a button and takes the next started Intent from
 * the shadow activity. The two buttons that pick a file go through an ACTION_GET_CONTENT request.
 * The helper checks that request's MIME type, writes the chosen bytes to a temp file and delivers
 * its file Uri as the result. It then returns whatever screen the launcher opens next. The camera
 * test registers cameras on the shadow CameraManager.
 */
package com.fenrilor.glitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.nio.file.Files;

/**
 * The launcher: each button opens its screen with the file or extras it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup runs create, start, postCreate, resume and visible in that order.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent from the queue, so each click reads only the
        // Intent its own click started.
        return shadow.getNextStartedActivity();
    }

    /**
     * Picks a file with the given content through the button's chooser; returns what it opens.
     */
    private Intent pick(int button, String type, byte[] content) throws Exception {
        activity.findViewById(button).performClick();
        // Fails with a NullPointerException unless the click started an activity for result.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(type, request.intent.getType());
        // With a null suffix the temp file gets ".tmp", so the screens cannot rely on the file
        // extension.
        File picked = File.createTempFile("picked", null);
        Files.write(picked.toPath(), content);
        // receiveResult matches request.intent to its request code and calls the launcher's result
        // handling with RESULT_OK and the picked file's Uri.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void startInstallsFfmpegAndShowsFiveButtons() {
        // After startup, the ffmpeg binary must already sit in the cache directory and be
        // executable.
        assertTrue(new File(activity.getCacheDir(), "ffmpeg").canExecute());
        for (int id : new int[]{R.id.button_photo, R.id.button_gif, R.id.button_video,
                R.id.button_camera, R.id.button_settings}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void photoOpensTheEditorWithACopyOfThePickedImage() throws Exception {
        Intent editor = pick(R.id.button_photo, "image/*", new byte[]{1, 2, 3});
        assertEquals(ImageFilterActivity.class.getName(), editor.getComponent().getClassName());
        assertFalse(editor.getBooleanExtra("is_gif_activity", true));
        // The editor gets a path to a copy of the picked file. Only the size is checked: the three
        // bytes the test wrote.
        byte[] copy = Files.readAllBytes(new File(editor.getStringExtra("selected_image_path")).toPath());
        assertEquals(3, copy.length);
    }

    @Test
    public void gifOpensTheEditorInGifMode() throws Exception {
        Intent editor = pick(R.id.button_gif, "image/*", new byte[]{4});
        assertEquals(ImageFilterActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("is_gif_activity", false));
    }

    @Test
    public void videoOpensTheVideoScreenWithACopyOfThePickedVideo() throws Exception {
        Intent screen = pick(R.id.button_video, "video/*", new byte[]{5, 6});
        assertEquals(VideoEffectActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(new File(screen.getStringExtra("video_file")).isFile());
    }

    @Test
    public void cameraOpensCamera2OnlyAboveLegacy() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        // With only a LEGACY camera registered, the older camera screen opens. After a FULL camera
        // is added beside it, the Camera2 screen opens.
        CameraCharacteristics legacy = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(legacy).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadowOf(manager).addCamera("0", legacy);
        assertEquals(CameraFilterActivity.class.getName(), click(R.id.button_camera).getComponent().getClassName());

        CameraCharacteristics full = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(full).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(manager).addCamera("1", full);
        assertEquals(Camera2FilterActivity.class.getName(), click(R.id.button_camera).getComponent().getClassName());
    }

    @Test
    public void settingsOpensSettings() {
        assertEquals(SettingActivity.class.getName(), click(R.id.button_settings).getComponent().getClassName());
    }
}
