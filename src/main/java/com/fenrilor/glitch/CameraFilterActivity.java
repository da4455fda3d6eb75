/*
 * Runs a live camera preview through a selectable GPU effect and records the filtered result to a
 * video file, then hands that file to a preview screen. openCamera opens and configures the device
 * camera, builds gpuFilter from currentEffect and wires it into an EZFilter pipeline. The pipeline
 * renders into mRenderView and exposes a RecordableRender. Touches, settings callbacks and effect
 * picks all act on that shared gpuFilter, while selectEffect swaps it inside a live pipeline. A
 * one-second Timer drives the duration display during recording and restarts the camera if the
 * recorder has stopped. Lifecycle callbacks release and reopen the camera so it is held only while
 * the activity is resumed.
 */
package com.fenrilor.glitch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.fenrilor.glitch.adapter.EffectAdapter;
import com.fenrilor.glitch.effect.DotMatrixRenderer;
import com.fenrilor.glitch.effect.EffectFactory;
import com.fenrilor.glitch.effect.GlitchFilter;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.util.AdCallback;
import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.ProUnlockedEvent;
import com.fenrilor.glitch.util.ToastUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.media.record.RecordableRender;

/**
 * Besides the UI it uses members of ProUpgradeActivity such as proUnlocked, getVisibleEffects and
 * the ad and unlock dialogs.
 */
public class CameraFilterActivity extends ProUpgradeActivity {

    LinearLayout mCategoryLayout;

    RecyclerView mEffectList;

    View mUnlockProLayout;
    TextView mWatchAdText;
    TextView mUnlockFilterText;

    AspectFrameLayout mCameraPreviewLayout;
    TextureFitView mRenderView;

    View mRecordLayout;
    ImageButton mRecordButton;
    TextView mDurationText;
    CircularProgressView mProgressRecord;

    ImageButton mHideButton;

    View mEffectSettingLayout;
    View mTutorialView;

    ImageButton mMicButton;
    ImageButton mFlashButton;

    ImageButton mRotateCameraButton;
    ImageButton mRatioButton;

    private EffectAdapter effectAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Effects shown in the current category. Each selectEffect and setupEffectList walks this
     * list, so it must be set by onCategorySelected before any of them runs.
     */
    private List<EffectType> effectTypes;
    /**
     * Starts as the empty effect. openCamera builds the filter from this value, so a pick made
     * before the camera opens is still applied once it does.
     */
    private EffectType currentEffect = EffectType.EFFECT_TYPE_NONE;

    private Camera camera;
    /**
     * Index passed to Camera.open. configureCamera treats index 1 as the mirrored, front-facing
     * case.
     */
    private int cameraId = 0;

    /**
     * The one filter instance in the pipeline. It is replaced on every effect switch and on every
     * camera open, and touch and settings callbacks write to whichever instance is current.
     */
    private GlitchFilter gpuFilter;

    //track the current device rotation
    private OrientationListener orientationListener;
    private int deviceRotation;

    private RenderPipeline filterPipeline;
    /**
     * Found by scanning the pipeline's end-point renders, and kept across camera reopens until the
     * next scan replaces it.
     */
    private RecordableRender recordFilter;

    private boolean flashOn = false;
    private boolean micOn = true;
    private boolean tutorialDismissed;
    /**
     * 0 means 4:3, 1 means 16:9 and any other value means free, the full screen. It is persisted
     * under "aspect_ratio" and read by configureCamera, updateFilterSize and applyAspectRatio.
     */
    private int aspectRatioMode = 0;

    private int recordedSeconds = 0;
    /**
     * A cancelled Timer cannot be rescheduled, so startRecording creates a fresh one each time
     * instead of reusing this one.
     */
    private Timer timer = new Timer();
    /**
     * Created once per activity instance, so every recording made here writes to the same path.
     */
    private File videoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_filter);
        ButterKnife.bind(this);

        if (!AppConfig.showWatchAd) {
            mWatchAdText.setVisibility(View.GONE);
        }

        currentEffect = EffectType.EFFECT_TYPE_NONE;

        // CENTER_CROP fills the view and crops the overflow instead of letterboxing the preview.
        mRenderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The saved ratio must be loaded before applyAspectRatio and before any camera open, since
        // both read aspectRatioMode.
        aspectRatioMode = preferences.getInt("aspect_ratio", 0);
        applyAspectRatio();

        mRenderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTutorialView.setVisibility(View.GONE);
                // Converts the touch to 0..1 coordinates, with py flipped so that 0 is the bottom
                // edge. A tap at (540, 480) on a 1080x1920 view gives px 0.5 and py 0.75.
                float px = event.getX() / v.getWidth();
                float py = 1.0f - event.getY() / v.getHeight();

                if (gpuFilter != null) {
                    gpuFilter.setCenter(px, py, event.getAction());
                }

                // Mirrors the touch into the effect's saved settings. Reversible effects store the
                // renderer's model matrix, which requires gpuFilter to be a DotMatrixRenderer for
                // those effects.
                EffectSettings params = currentEffect.getProcessor();
                if (currentEffect.isReversible()) {
                    params.setCenter(((DotMatrixRenderer) gpuFilter).getModelMatrix());
                } else {
                    params.setCenter(new PointF(px, py));
                }

                return true;
            }
        });

        orientationListener = new OrientationListener(this);

        tutorialDismissed = preferences.getBoolean("dont_show_tutorial", false);
        if (tutorialDismissed) {
            mTutorialView.setVisibility(View.GONE);
        }

        // A timestamp makes the name unique per activity creation. The file is pre-created, and a
        // failure is only logged, so recording may still try this path.
        MyApplication.tmpVideoName = "GLITCHO_VID_" + System.currentTimeMillis() + ".mp4";
        videoFile = new File(AppConfig.getOutputDir(), MyApplication.tmpVideoName);
        try {
            videoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.rotatecamera_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        findViewById(R.id.flash_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    if (!flashOn) {
                        Camera.Parameters params = camera.getParameters();
                        if (supportsTorch(params)) {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            try {
                                camera.setParameters(params);
                            } catch (Exception e) {
                                return;
                            }
                        }
                        mFlashButton.setImageResource(R.drawable.icon_flash_on);
                    } else {
                        Camera.Parameters params = camera.getParameters();
                        if (supportsTorch(params)) {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            try {
                                camera.setParameters(params);
                            } catch (Exception e) {
                                return;
                            }
                        }
                        mFlashButton.setImageResource(R.drawable.icon_flash_off);
                    }
                    // flashOn flips even when the torch is unsupported, and the icon follows
                    // flashOn. A rejected setParameters leaves both as they were.
                    flashOn = !flashOn;
                }
            }
        });

        // The false flag makes onCategorySelected also build the horizontal layout manager and
        // force the ALL category.
        onCategorySelected(EffectCategory.ALL, false);
        populateCategoryTabs(mCategoryLayout, true);

        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPipeline != null) {
                    // The recorder may not have been found yet, for example if no camera was open
                    // when the aspect ratio was first applied, so it is searched for once more
                    // here.
                    if (recordFilter == null) {
                        updateFilterSize();
                    }
                    if (recordFilter != null) {
                        // The progress spinner's visibility doubles as the recording flag, so this
                        // button toggles between start and stop.
                        if (mProgressRecord.getVisibility() == View.VISIBLE) {
                            stopRecording();
                        } else {
                            startRecording();
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the last RecordableRender among the pipeline's end points and sizes its output from
     * the screen's short side. For a 1080x1920 screen, mode 0 gives 1080x1440 (1080*4/3), mode 1
     * gives 1080x1920 (1080*16/9), and free mode gives the full 1080x1920. Multiplying before
     * dividing keeps integer rounding to the last step.
     */
    private void updateFilterSize() {
        if (filterPipeline == null) {
            return;
        }
        for (GLRender filter : filterPipeline.getEndPointRenders()) {
            if (filter instanceof RecordableRender) {
                recordFilter = (RecordableRender) filter;
            }
        }
        if (recordFilter != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            int width = Math.min(screenWidth, screenHeight);
            int height = Math.max(screenWidth, screenHeight);

            if (aspectRatioMode == 0) {
                recordFilter.setRecordSize(width, width * 4 / 3);
            } else if (aspectRatioMode == 1) {
                recordFilter.setRecordSize(width, width * 16 / 9);
            } else {
                recordFilter.setRecordSize(width, height);
            }
        }
    }

    void back() {
        onBackPressed();
    }

    /**
     * Cycles 0 → 1 → 2 → 0. The mode is updated before the camera is reopened because
     * configureCamera picks the preview size from it.
     */
    void changeRatio() {
        if (aspectRatioMode == 0) {
            aspectRatioMode = 1;
        } else if (aspectRatioMode == 1) {
            aspectRatioMode = 2;
        } else {
            aspectRatioMode = 0;
        }

        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        preferences.edit().putInt("aspect_ratio", aspectRatioMode).apply();

        releaseCamera();
        openCamera(cameraId);
        applyAspectRatio();
    }

    void dontshowAgain() {
        tutorialDismissed = true;
        mTutorialView.setVisibility(View.GONE);

        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // commit writes the preference synchronously, unlike the apply used for the ratio.
        preferences.edit().putBoolean("dont_show_tutorial", true).commit();
    }

    void hideMenuRecord() {
        // Collapsing the record bar flips the hide button 180 degrees, so the arrow shows which
        // way it will expand.
        if (mRecordLayout.getVisibility() == View.VISIBLE) {
            mRecordLayout.setVisibility(View.GONE);
            mHideButton.setRotation(180);
        } else {
            mRecordLayout.setVisibility(View.VISIBLE);
            mHideButton.setRotation(0);
        }
    }

    void micOnOff() {
        micOn = !micOn;
        if (filterPipeline != null) {
            // Only passes the new setting to an existing pipeline. Otherwise openCamera reads
            // micOn when it next builds one.
            filterPipeline.enableRecordAudio(micOn);
        }
        if (micOn) {
            mMicButton.setImageResource(R.drawable.icon_mic_on);
        } else {
            mMicButton.setImageResource(R.drawable.icon_mic_off);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation first. Only the "yes" action finishes the activity,
        // and "no" does nothing.
        MediaUtils.showConfirmDialog(this, "Are you sure?", getResources().getString(android.R.string.yes),
                getResources().getString(android.R.string.no), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is disabled again in onPause, so orientation updates arrive only while the
        // activity is resumed.
        orientationListener.enable();

        // Without camera permission the request is made and the camera stays closed.
        // onRequestPermissionsResult opens it once permission is granted.
        if (!PermissionHelper.hasCameraPermission(this)) {
            PermissionHelper.requestCameraPermissions(this, false);
        } else {
            if (!PermissionHelper.hasAudioPermission(this)) {
                PermissionHelper.requestAudioPermission(this);
            }
            // The null check avoids opening a second instance when the camera is already held, for
            // example after a permission result opened it.
            if (camera == null) {
                openCamera(cameraId);
            }
        }

        // Resets the recording UI, because onPause stopped any recording in progress.
        mDurationText.setText("00:00");
        recordedSeconds = 0;
        mFlashButton.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        mProgressRecord.setVisibility(View.GONE);

        mRotateCameraButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        orientationListener.disable();

        // Releasing the camera here lets other apps use it while this activity is in the
        // background.
        releaseCamera();

        if (timer != null) {
            timer.cancel();
        }

        if (recordFilter != null) {
            recordFilter.stopRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is judged by checking permission again instead of reading grantResults, so
        // any request code leads here.
        if (!PermissionHelper.hasCameraPermission(this)) {
            Toast.makeText(this, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
        } else {
            openCamera(cameraId);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so that later null
            // checks see the camera as closed.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Called from the recording timer when the recorder has stopped on its own. It cancels the
     * timer, resets the recorder and reopens the camera, and it resets the duration to 00:00.
     */
    private void restartCamera() {
        if (timer != null) {
            timer.cancel();
        }

        // Stopping runs on a new thread; the camera is released and reopened on the UI thread, as
        // is the UI reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (recordFilter != null) {
                    recordFilter.resetRecording();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        releaseCamera();
                        openCamera(cameraId);
                    }
                });
            }
        }).start();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressRecord.setVisibility(View.GONE);
                recordedSeconds = 0;
                updateDurationText();
            }
        });
    }

    @SuppressWarnings("ResourceType")
    private void configureCamera() {
        final Camera.Parameters params = camera.getParameters();
        if (params == null) {
            return;
        }

        try {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                params.set("orientation", "portrait");
                // Index 1 gets the mirrored display angle. A sensor orientation of 270 gives (360
                // - 270) % 360 = 90, while the other camera uses its sensor angle unchanged.
                if (cameraId == 1) {
                    params.set("rotation", 270);
                    camera.setDisplayOrientation((360 - info.orientation) % 360);
                } else {
                    params.set("rotation", 90);
                    camera.setDisplayOrientation(info.orientation);
                }
                mRenderView.setRotate90Degrees(0);
            } else {
                params.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                mRenderView.setRotate90Degrees(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous-video focus is used only when the device lists it, since setting an
        // unsupported mode can make setParameters fail.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        int w;
        int h;
        // The preview size follows the ratio: 1024x768 is 4:3 for mode 0, and 1280x720 is 16:9 for
        // both 16:9 and free modes.
        if (aspectRatioMode == 0) {
            w = 1024;
            h = 768;
        } else {
            w = 1280;
            h = 720;
        }

        CameraParamsHelper.applyPreviewSize(params, w, h);
        params.setRecordingHint(true);

        try {
            camera.setParameters(params);
        } catch (Exception e) {
            logError(e.getMessage());
            // On rejection it retries once with 800x600. If that also fails, the user sees an
            // error and the activity closes.
            params.setPreviewSize(800, 600);
            try {
                camera.setParameters(params);
            } catch (Exception e1) {
                MediaUtils.showErrorToast(this);
                finish();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProUnlockedEvent event) {
        // Clears the flag on every visible effect so none of them gates recording or shows the
        // unlock bar any more.
        if (effectTypes != null) {
            for (EffectType type : effectTypes) {
                type.setFlagged(false);
                effectAdapter.refresh();
            }
        }

        View view = findViewById(R.id.banner_container);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        proUnlocked = true;
        mUnlockProLayout.setVisibility(View.GONE);
    }

    private void updateDurationText() {
        mDurationText.setText(MediaUtils.formatDuration(recordedSeconds));
    }

    @Override
    public void onCategorySelected(EffectCategory category, boolean fromUser) {
        // Only the first, non-user call builds the layout manager, and it ignores the category
        // passed in by forcing ALL.
        if (!fromUser) {
            mEffectList.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEffectList.setLayoutManager(layoutManager);
            category = EffectCategory.ALL;
        }

        // get visible filters
        effectTypes = getVisibleEffects(true, false, category);

        setupEffectList();
    }

    /**
     * Rebuilds the adapter from effectTypes and marks the entry whose code matches currentEffect
     * as selected. If several match, the last one wins. It then scrolls to that entry and routes
     * clicks to selectEffect.
     */
    private void setupEffectList() {
        int selectedIndex = -1;
        for (int i = 0; i < effectTypes.size(); i++) {
            EffectType type = effectTypes.get(i);
            if (type.getCode() == currentEffect.getCode()) {
                selectedIndex = i;
            }
        }

        if (selectedIndex > -1) {
            effectTypes.get(selectedIndex).setEnabled(true);
        }

        effectAdapter = new EffectAdapter(this, effectTypes);
        effectAdapter.setPremium(true);

        mEffectList.setAdapter(effectAdapter);
        if (selectedIndex > -1) {
            mEffectList.scrollToPosition(selectedIndex);
        }

        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectType effectType) {
                selectEffect(effectType);
            }
        });
    }

    /**
     * The guards run in order: a locked effect opens the unlock dialog, a finishing activity does
     * nothing, and a missing recorder or a failed start also does nothing. Controls are hidden and
     * the timer started only after recording has begun.
     */
    private void startRecording() {
        if (currentEffect.isFlagged() && !proUnlocked) {
            showUnlockFilterDialog(currentEffect.getLabel());
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (recordFilter == null) {
            updateFilterSize();
        }
        // When startRecording() is false the method returns before any controls are hidden or the timer starts.
        if (recordFilter == null || !recordFilter.startRecording()) {
            return;
        }
        mRotateCameraButton.setVisibility(View.GONE);
        mMicButton.setVisibility(View.GONE);
        mFlashButton.setVisibility(View.GONE);
        mTutorialView.setVisibility(View.GONE);
        mProgressRecord.setVisibility(View.VISIBLE);

        timer = new Timer();
        // The first tick comes after one second and then every second. The counter is updated on
        // the UI thread, and a recorder that has stopped by itself triggers restartCamera, which
        // cancels this timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordedSeconds++;
                        updateDurationText();
                    }
                });

                if (recordFilter != null) {
                    if (!recordFilter.isRecording()) {
                        restartCamera();
                    }
                } else {
                    restartCamera();
                }
            }
        }, 1000, 1000);
    }

    /**
     * Hiding the spinner first marks recording as stopped for the record button. The preview
     * screen then receives the file path under "out_file".
     */
    private void stopRecording() {
        mProgressRecord.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
        }
        if (recordFilter != null) {
            recordFilter.stopRecording();
        }

        Intent intent = new Intent(CameraFilterActivity.this, PreviewVideoActivity.class);
        intent.putExtra("out_file", videoFile.getAbsolutePath());
        startActivity(intent);

        logEffectResult("Camera", currentEffect.getLabel());
    }

    void unlockPro() {
        showUnlockFilterDialog(currentEffect.getLabel());
    }

    /**
     * The rewarded callback may arrive off the main thread, so it posts to the UI thread before
     * touching views. It is skipped if the activity is already finishing.
     */
    void watchAnAd() {
        requestAd(new AdCallback() {
            @Override
            public void onAdFailed() {
                ToastUtils.makeText(getApplicationContext(), "Cannot load ad!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdRewarded() {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CameraFilterActivity.this.onAdRewarded();
                    }
                });
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Unlocks only the current effect, not the whole pro tier, and hides the unlock bar for it.
     */
    @Override
    protected void onAdRewarded() {
        super.onAdRewarded();
        ToastUtils.makeText(this, currentEffect.getLabel() + " is unlocked!", Toast.LENGTH_SHORT).show();
        currentEffect.setFlagged(false);
        effectAdapter.refresh();
        mUnlockProLayout.setVisibility(View.GONE);
    }

    private void switchCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // Cycles through camera indices. With two cameras, 0 goes to 1 and then back to 0.
        cameraId = (cameraId + 1) % numberOfCameras;

        releaseCamera();
        openCamera(cameraId);
    }

    /**
     * Sets the ratio icon, top margin and preview frame shape for the current mode. 0.75 is 3:4
     * and 0.5625 is 9:16, as width over height. It then resizes the recorder so recordings match
     * the frame.
     */
    private void applyAspectRatio() {
        if (aspectRatioMode == 0) {
            mRatioButton.setImageResource(R.drawable.ic_ratio_43);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCameraPreviewLayout.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.top_padding);
            mCameraPreviewLayout.setAspectRatio(0.75);
        } else if (aspectRatioMode == 1) {
            mRatioButton.setImageResource(R.drawable.ic_ratio_169);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCameraPreviewLayout.getLayoutParams();
            lp.topMargin = 0;
            mCameraPreviewLayout.setAspectRatio(0.5625);
        } else {
            mRatioButton.setImageResource(R.drawable.ic_ratio_free);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCameraPreviewLayout.getLayoutParams();
            lp.topMargin = 0;
            mCameraPreviewLayout.setFreeAspectRatio(this);
        }

        updateFilterSize();
    }

    /**
     * With orientation 40 and a previous value of 0, the delta is 40, below 50, so 0 is kept. With
     * 60, the delta is 60, so it rounds to 90. With 350, the wrapped delta is min(350, 10) = 10,
     * so 0 is kept. An orig of -1 means no previous value and always rounds.
     */
    private int computeRotation(final int orientation, final int orig) {
        // keep the previous rotation unless the device turned far enough away from it
        boolean changeOrientation = true;
        if (orig != -1) {
            final int diff = Math.abs(orientation - orig);
            final int delta = Math.min(diff, 360 - diff);
            changeOrientation = delta >= 50;
        }
        return changeOrientation ? roundToRightAngle(orientation) : orig;
    }

    private static int roundToRightAngle(final int n) {
        // Rounds to the nearest multiple of 90 and wraps 360 to 0: 330 becomes 375 / 90 = 4, times
        // 90 is 360, and 360 % 360 is 0. 100 becomes 145 / 90 = 1, which gives 90.
        return (n + 45) / 90 * 90 % 360;
    }

    private void selectEffect(EffectType filterEffect) {
        // Tapping the effect that is already selected only toggles its settings panel, and only if
        // it has controls. A code of 0 or below always goes through the full switch.
        if (filterEffect.getCode() > 0 && currentEffect.getCode() == filterEffect.getCode()) {
            if (filterEffect.getProcessor().hasControls()) {
                if (mEffectSettingLayout.getVisibility() == View.GONE) {
                    mEffectSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    mEffectSettingLayout.setVisibility(View.GONE);
                }
            }
            return;
        }

        // While recordFilter.isRecording() is true, a switch to a flagged effect is ignored unless pro
        // is unlocked.
        if (recordFilter != null) {
            if (recordFilter.isRecording()) {
                if (!proUnlocked) {
                    if (filterEffect.isFlagged()) {
                        return;
                    }
                }
            }
        }

        mEffectSettingLayout.setVisibility(View.GONE);

        // Only one effect is marked enabled at a time, so the adapter highlights a single entry.
        for (EffectType type : effectTypes) {
            type.setEnabled(false);
        }
        filterEffect.setEnabled(true);

        effectAdapter.refresh();

        showEffectSettings(filterEffect.getProcessor());

        // The unlock bar is hidden first and shown again only for a flagged effect while pro is
        // locked.
        mUnlockFilterText.setText("Unlock " + filterEffect.getLabel() + " by upgrading to Pro");
        mUnlockProLayout.setVisibility(View.GONE);
        if (filterEffect.isFlagged()) {
            if (!proUnlocked) {
                mUnlockProLayout.setVisibility(View.VISIBLE);
            }
        }

        // The old filter is removed from the pipeline before the new one is added. Without a
        // pipeline (no camera yet), openCamera builds the filter from currentEffect later.
        if (filterPipeline != null) {
            filterPipeline.removeFilterRender(gpuFilter);
        }
        gpuFilter = EffectFactory.createProcessor(this, filterEffect);
        // Uses the same fixed size and setup steps as openCamera, so a filter swapped in here
        // matches one built when the camera opens.
        gpuFilter.setSize(720f, 1280f);
        gpuFilter.setAdvanceTime(true);
        // Reversible effects are cast to DotMatrixRenderer, which assumes EffectFactory returns
        // that type for them.
        if (filterEffect.isReversible()) {
            ((DotMatrixRenderer) gpuFilter).setFrustumScale(16f / 9f);
        }
        gpuFilter.applyConfig(filterEffect.getProcessor());
        if (filterPipeline != null) {
            filterPipeline.addFilterRender(gpuFilter);
        }

        // Set after the new filter is built, so the touch handler and later camera opens see the
        // new effect.
        currentEffect = filterEffect;

        // show tutorial?
        if (filterEffect.getProcessor().getTutorial() != null && !tutorialDismissed) {
            mTutorialView.setVisibility(View.VISIBLE);
        } else {
            mTutorialView.setVisibility(View.GONE);
        }

        logEffectPicked("Camera", filterEffect.getLabel());
    }

    /**
     * Returns false when the device reports no flash modes at all, so devices without a flash
     * never get the torch mode set.
     */
    private boolean supportsTorch(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();

        if (modes == null) {
            return false;
        }
        for (String mode : modes) {
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onFloatChanged(String property, float value) {
        if (gpuFilter != null) {
            gpuFilter.setFloat(property, value);
        }
    }

    @Override
    protected void onIntChanged(String property, int value) {
        if (gpuFilter != null) {
            gpuFilter.setInt(property, value);
        }
    }

    @Override
    protected void onColorChanged(String property, float[] value) {
        if (gpuFilter != null) {
            gpuFilter.setVec3(property, value);
        }
    }

    /**
     * A failure to open, for example a camera busy elsewhere, logs the error, shows a toast and
     * finishes the activity. On success it configures the camera and builds a new filter for
     * currentEffect. The pipeline takes the preview size that was actually applied, records to
     * videoFile with audio according to micOn, and renders into mRenderView.
     */
    private void openCamera(int cameraIndex) {
        try {
            camera = Camera.open(cameraIndex); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            logError(e.getMessage());
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "Failed to connect to camera service", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        configureCamera();

        gpuFilter = EffectFactory.createProcessor(this, currentEffect);
        gpuFilter.setSize(720f, 1280f);
        gpuFilter.setAdvanceTime(true);
        if (currentEffect.isReversible()) {
            ((DotMatrixRenderer) gpuFilter).setFrustumScale(16f / 9f);
        }
        gpuFilter.applyConfig(currentEffect.getProcessor());

        // The size is read back from the camera instead of reused from configureCamera, because
        // the fallback may have changed it.
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();

        filterPipeline = EZFilter.input(camera, size).addFilter(gpuFilter)
                .enableRecord(videoFile.getAbsolutePath(), true, micOn).into(mRenderView);

        // Finds the recorder in the new pipeline and sizes it to the current aspect ratio.
        updateFilterSize();
    }

    /**
     * Feeds raw sensor angles into computeRotation so that deviceRotation changes only in
     * 90-degree steps.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(final Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(final int orientation) {
            // Unknown readings, such as a device lying flat, are skipped so the last rotation is
            // kept.
            if (orientation == ORIENTATION_UNKNOWN) return;
            deviceRotation = computeRotation(orientation, deviceRotation);
        }
    }
}
