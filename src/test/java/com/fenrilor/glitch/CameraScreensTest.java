/*
 * Drives CameraFilterActivity (android.hardware.Camera) and Camera2FilterActivity (camera2) on a
 * simulated device with a back and a front camera. @Before describes both cameras to both APIs, so
 * either screen finds them. Each test starts a screen with or without the camera and audio
 * permissions, then checks the chosen preview size, flash, mic and camera switching, recording
 * handing a file to PreviewVideoActivity, the Pro lock blocking recording, and the permission
 * request path. Private fields such as camera, cameraDevice and recordFilter are read by
 * reflection. The static Pro flag is reset before each test, and the enum's enabled flags, which
 * persist between tests, are cleared after each one.
 */
package com.fenrilor.glitch;

import static com.fenrilor.glitch.BaseScreensTest.click;
import static com.fenrilor.glitch.BaseScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.support.v7.widget.RecyclerView;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import cn.ezandroid.ezfilter.media.record.RecordableRender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Both camera screens on a device with a back and a front camera: the old API through ShadowCamera,
 * camera2 through ShadowCameraManager (hardware level FULL).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    /**
     * The test application, on which permissions are granted and from which the camera2 manager
     * comes.
     */
    private Application app;

    @Before
    public void setUpCameras() throws Exception {
        // Keeps flagged effects locked for the Pro tests.
        ProUpgradeActivity.proUnlocked = false;
        app = RuntimeEnvironment.getApplication();
        // The loop index doubles as the facing value: 0 is CAMERA_FACING_BACK and 1 is
        // CAMERA_FACING_FRONT.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            // The back camera is mounted at 90 degrees and the front at 0, the case the rotate
            // test checks.
            info.orientation = id == 0 ? 90 : 0;
            ShadowCamera.addCameraInfo(id, info);
            // The camera is opened only to reach its ShadowParameters, and released at the end of
            // the loop body.
            Camera camera = Camera.open(id);
            ShadowCamera.ShadowParameters params = shadowOf(camera.getParameters());
            // initSupportedPreviewSizes empties the list, so only the three sizes below are
            // offered.
            params.initSupportedPreviewSizes();
            // Two 4:3 sizes (640x480 and 1280x960) and one 16:9 size (1280x720); each ratio mode
            // must choose among these.
            params.addSupportedPreviewSize(640, 480);
            params.addSupportedPreviewSize(1280, 960);
            params.addSupportedPreviewSize(1280, 720);
            // a torch-only device
            params.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
            camera.release();

            // The camera2 view of the same camera: FULL hardware level, sensor at 90 degrees,
            // flash present.
            CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadowChars = shadowOf(chars);
            shadowChars.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            shadowChars.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            shadowChars.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            // The camera2 test expects 1280x960, the larger of the two SurfaceTexture sizes.
            shadowChars.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(0x21, new Size(4000, 3000)) // BLOB: JPEG
                    .addOutputSize(0x22, new Size(1280, 960)) // IMPLEMENTATION_DEFINED: SurfaceTexture
                    .addOutputSize(0x22, new Size(640, 480)).build());
            // Registered under the string ids "0" and "1", which CameraDevice.getId() reports
            // later.
            shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("" + id, chars);
        }
    }

    /** The screens leave their selected effect enabled (shared EffectType state). */
    @After
    public void deselectEffects() {
        // Clears the flag on every value, not only the one a test picked.
        for (EffectType type : EffectType.values()) {
            type.setEnabled(false);
        }
    }

    /**
     * Without the grant, the screens take the permission request path.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        // setup() brings the screen to resumed, and the idle lets the work it posted during
        // startup run.
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
        idle();
        return controller;
    }

    /** Records with the record button until stop; returns the file handed to the preview. */
    private File recordToPreview(Activity screen, int recordButton) {
        // no idling while recording: the record spinner animates without end
        screen.findViewById(recordButton).performClick();
        // Read after the first click: the recorder must report recording before the second click
        // stops it.
        RecordableRender recorder = ReflectionHelpers.getField(screen, "recordFilter");
        assertTrue(recorder.isRecording());
        // The stopping click idles, which also lets the screen start the preview.
        click(screen, recordButton);
        assertFalse(recorder.isRecording());
        // The output path travels in the "out_file" extra, and the file must exist.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        File out = new File(preview.getStringExtra("out_file"));
        assertTrue(out.isFile());
        return out;
    }

    /** Taps the first Pro effect in the screen's list (a row bound by its own adapter). */
    private EffectType tapProEffect(Activity screen) {
        // The adapter must hold exactly the effects getVisibleEffects(true, false, ALL) returns,
        // so index i means the same effect in both.
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.list_effects)).getAdapter();
        java.util.List<EffectType> listed = ((ProUpgradeActivity) screen).getVisibleEffects(true, false, EffectCategory.ALL);
        assertEquals(listed.size(), adapter.getItemCount());
        for (int i = 0; i < listed.size(); i++) {
            if (listed.get(i).isFlagged()) {
                // A new holder is bound at the flagged position and its item view clicked, which
                // goes through the adapter's own click handling.
                RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) screen.findViewById(R.id.list_effects), 0);
                adapter.bindViewHolder(row, i);
                row.itemView.performClick();
                idle();
                return listed.get(i);
            }
        }
        // Fails the test when no flagged effect is listed.
        throw new AssertionError("no Pro effect listed");
    }

    private static Camera camera(Activity screen) {
        // The screen's private android.hardware.Camera; null when no camera has been opened.
        return ReflectionHelpers.getField(screen, "camera");
    }

    @Test
    public void oldApiOpensTheCameraListsEffectsAndRecordsToThePreview() {
        ActivityController<CameraFilterActivity> c = start(CameraFilterActivity.class, true);
        CameraFilterActivity screen = c.get();
        Camera camera = camera(screen);
        // The preview is running right after startup.
        assertTrue(shadowOf(camera).isPreviewing());
        // 4:3 mode asks for 1024x768: the nearest supported size
        assertEquals(1280, camera.getParameters().getPreviewSize().width);
        assertEquals(960, camera.getParameters().getPreviewSize().height);
        // More than ten effects are listed.
        assertTrue(((RecyclerView) screen.findViewById(R.id.list_effects)).getAdapter().getItemCount() > 10);
        File out = recordToPreview(screen, R.id.toggleRecording_button);
        // Recordings go into a folder directly under the app's cache directory.
        assertEquals(app.getCacheDir(), out.getParentFile().getParentFile());
        c.pause();
        // Pausing must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void oldApiButtonsSwitchFlashMicAndRatio() {
        CameraFilterActivity screen = start(CameraFilterActivity.class, true).get();
        click(screen, R.id.flash_button);
        // With only off and torch supported, the flash button turns the torch on and then off
        // again.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(screen).getParameters().getFlashMode());
        click(screen, R.id.flash_button);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(screen).getParameters().getFlashMode());

        click(screen, R.id.button_mic);
        RecordableRender recorder = ReflectionHelpers.getField(screen, "recordFilter");
        // One mic click leaves the recorder with recordAudio false.
        assertFalse((Boolean) ReflectionHelpers.getField(recorder, "recordAudio"));

        Camera back = camera(screen);
        click(screen, R.id.rotatecamera_button);
        // Switching must release the back camera and then open id 1.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // the front camera mounted at 0 degrees is shown at 0, not 360
        assertEquals(0, shadowOf(camera(screen)).getDisplayOrientation());

        Camera front = camera(screen);
        click(screen, R.id.button_ratio);
        assertTrue(shadowOf(front).isReleased());
        // The ratio button reopens the camera with 1280x720, the only 16:9 size.
        assertEquals(1280, camera(screen).getParameters().getPreviewSize().width);
        assertEquals(720, camera(screen).getParameters().getPreviewSize().height);
        // The 16:9 mode is stored as 1 under "aspect_ratio" in the package-named preferences.
        assertEquals(1, screen.getSharedPreferences(screen.getPackageName(), 0).getInt("aspect_ratio", 0));
        View frame = screen.findViewById(R.id.cameraPreview_afl);
        frame.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        assertEquals(900, frame.getMeasuredWidth());
        // The frame keeps 16:9 in portrait: a width of 900 gives a height of 900 * 16 / 9 = 1600,
        // although 2000 was offered exactly.
        assertEquals(1600, frame.getMeasuredHeight());
    }

    @Test
    public void oldApiProEffectOpensTheUnlockDialogInsteadOfRecording() {
        CameraFilterActivity screen = start(CameraFilterActivity.class, true).get();
        EffectType pro = tapProEffect(screen);
        // Picking a locked effect shows the unlock bar.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_unlock_pro).getVisibility());
        click(screen, R.id.toggleRecording_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Recording is refused with a dialog whose title contains the effect's label.
        assertTrue(((TextView) dialog.findViewById(R.id.text_title)).getText().toString().contains(pro.getLabel()));
        assertFalse(((RecordableRender) ReflectionHelpers.getField(screen, "recordFilter")).isRecording());
        // No preview screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void camera2OpensTheCameraListsEffectsAndRecordsToThePreview() {
        ActivityController<Camera2FilterActivity> c = start(Camera2FilterActivity.class, true);
        Camera2FilterActivity screen = c.get();
        // The back camera, id "0", is opened first.
        assertEquals("0", ((CameraDevice) ReflectionHelpers.getField(screen, "cameraDevice")).getId());
        assertEquals(new Size(1280, 960), ReflectionHelpers.getField(screen, "previewSize"));
        assertTrue(((RecyclerView) screen.findViewById(R.id.list_effects)).getAdapter().getItemCount() > 10);
        recordToPreview(screen, R.id.toggleRecording_button);
        // Pauses the screen after recording.
        c.pause();
    }

    @Test
    public void camera2ButtonsSwitchFlashAndMic() {
        Camera2FilterActivity screen = start(Camera2FilterActivity.class, true).get();
        // The builder is read once and checked again after the click, so the click must change
        // this same builder.
        CaptureRequest.Builder request = ReflectionHelpers.getField(screen, "captureRequestBuilder");
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) request.get(CaptureRequest.FLASH_MODE));
        click(screen, R.id.flash_button);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) request.get(CaptureRequest.FLASH_MODE));

        click(screen, R.id.button_mic);
        RecordableRender recorder = ReflectionHelpers.getField(screen, "recordFilter");
        assertFalse((Boolean) ReflectionHelpers.getField(recorder, "recordAudio"));

        // Switching to camera "1" gives the screen a new request builder, so the builder is read
        // again below.
        click(screen, R.id.rotatecamera_button);
        assertEquals("1", ((CameraDevice) ReflectionHelpers.getField(screen, "cameraDevice")).getId());
        // the torch stays on for the camera switched to
        request = ReflectionHelpers.getField(screen, "captureRequestBuilder");
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) request.get(CaptureRequest.FLASH_MODE));
    }

    @Test
    public void camera2ProEffectOpensTheUnlockDialogInsteadOfRecording() {
        Camera2FilterActivity screen = start(Camera2FilterActivity.class, true).get();
        EffectType pro = tapProEffect(screen);
        // The dialog appears only after main-looper time passes, and two seconds is enough here;
        // its title equals the label exactly.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(pro.getLabel(), ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // With the locked effect selected, the record button does not start recording.
        click(screen, R.id.toggleRecording_button);
        assertFalse(((RecordableRender) ReflectionHelpers.getField(screen, "recordFilter")).isRecording());
    }

    @Test
    public void withoutCameraPermissionBothScreensAskForIt() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CameraFilterActivity.class, Camera2FilterActivity.class)) {
            Activity activity = start(screen, false).get();
            // Without the grant, no camera is opened, and CAMERA is the first permission
            // requested.
            assertNull(ReflectionHelpers.getField(activity, screen == CameraFilterActivity.class ? "camera" : "cameraDevice"));
            assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // an effect can be picked before any camera runs
            assertTrue(tapProEffect(activity).isEnabled());
        }
    }

    @Test
    public void camera2KeepsOneCameraOpenAfterThePermissionAnswer() {
        // Started without permission, so the screen asks for it.
        ActivityController<Camera2FilterActivity> c = start(Camera2FilterActivity.class, false);
        // the permission dialog pauses the screen; its answer comes just before onResume
        c.pause();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Grant result 0 is PERMISSION_GRANTED; the answer arrives while paused, and resume
        // follows, so both calls reach the screen with permission granted.
        c.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        c.resume();
        idle();
        CameraDevice current = ReflectionHelpers.getField(c.get(), "cameraDevice");
        // Every CameraDevice the shadow manager created, read from its static field.
        java.util.Set<CameraDevice> opened = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "createdCameras");
        for (CameraDevice device : opened) {
            // Only the current device may be open; every other device created must be closed.
            assertEquals(device != current, (Boolean) ReflectionHelpers.getField(Shadow.extract(device), "closed"));
        }
    }
}
