package com.fenrilor.glitch;

import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;

import com.fenrilor.glitch.util.MediaUtils;

import java.io.File;
import java.io.IOException;

/**
 * Launcher: picks a photo or a video and opens its editor with a copy of it in the cache, or opens
 * the camera or the settings. ffmpeg is installed and the remote config fetched here, at start.
 */
public class MainActivity extends ProUpgradeActivity implements View.OnClickListener {

    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_GIF = 2;
    private static final int REQUEST_VIDEO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first, because it sets app, which fetchRemoteConfig is called
        // on below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MediaUtils.installFfmpeg(this);
        app.fetchRemoteConfig(this);

        findViewById(R.id.button_photo).setOnClickListener(this);
        findViewById(R.id.button_gif).setOnClickListener(this);
        findViewById(R.id.button_video).setOnClickListener(this);
        findViewById(R.id.button_camera).setOnClickListener(this);
        findViewById(R.id.button_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_photo:
                pick("image/*", REQUEST_PHOTO);
                break;
            case R.id.button_gif:
                pick("image/*", REQUEST_GIF);
                break;
            case R.id.button_video:
                pick("video/*", REQUEST_VIDEO);
                break;
            case R.id.button_camera:
                // The choice is made on every tap, so there is no stored state to keep in step
                // with the device.
                startActivity(new Intent(this,
                        hasCamera2() ? Camera2FilterActivity.class : CameraFilterActivity.class));
                break;
            case R.id.button_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    private void pick(String type, int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class first offers the result to billing when billing is initialized; the
        // checks below then drop cancelled picks and picks with no URI.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        boolean video = requestCode == REQUEST_VIDEO;
        // The names are fixed, so each pick overwrites the last copy of its kind, and photo and
        // GIF picks share picked_image.
        File copy = new File(getCacheDir(), video ? "picked_video" : "picked_image");
        try {
            // A URI that cannot be opened throws FileNotFoundException, an IOException, so it
            // takes the error toast path below.
            MediaUtils.copyStreamToFile(getContentResolver().openInputStream(data.getData()), copy);
        } catch (IOException e) {
            logError(e.getMessage());
            MediaUtils.showErrorToast(this);
            return;
        }
        Intent intent;
        if (video) {
            intent = new Intent(this, VideoEffectActivity.class);
            intent.putExtra("video_file", copy.getAbsolutePath());
        } else {
            intent = new Intent(this, ImageFilterActivity.class);
            intent.putExtra("selected_image_path", copy.getAbsolutePath());
            // Only REQUEST_GIF sets true; REQUEST_PHOTO gives false.
            intent.putExtra("is_gif_activity", requestCode == REQUEST_GIF);
        }
        startActivity(intent);
    }

    /**
     * True when the device has a camera2 camera above the LEGACY hardware level; the camera2
     * screen is used then, the old camera API screen otherwise.
     */
    private boolean hasCamera2() {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                // A camera with no reported level is skipped. For example, a LEGACY back camera
                // with a FULL front camera still gives true, since one non-LEGACY camera is
                // enough.
                Integer level = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            // On an access error the method falls through to false, which picks the old camera API
            // screen.
            logError(e.getMessage());
        }
        return false;
    }
}
