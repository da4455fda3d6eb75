/*
 * Shows a live camera preview through a selectable glitch effect, records it to a temporary video
 * and hands that file to a preview screen. onResume checks permissions and calls openCamera, which
 * picks a preview size and opens the device. The device callback then builds the capture session
 * and the EZFilter render pipeline into the render view, and keeps the pipeline's recordable end
 * point for the record button. Tapping an effect in the horizontal list swaps the filter inside
 * the running pipeline; a flagged effect is previewed but raises an unlock dialog offering
 * purchase or a rewarded ad unless pro is unlocked. Camera callbacks arrive on the main looper and
 * the recording timer posts its ticks back to it, so the shared fields are touched from the main
 * thread.
 */
package com.fenrilor.glitch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.effect.DotMatrixRenderer;
import com.fenrilor.glitch.effect.GlitchFilter;
import com.fenrilor.glitch.effect.EffectFactory;
import com.fenrilor.glitch.adapter.EffectAdapter;
import com.fenrilor.glitch.util.ProUnlockedEvent;
import com.fenrilor.glitch.util.AdCallback;
import com.fenrilor.glitch.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2FilterActivity extends ProUpgradeActivity {
    @BindView(R.id.render_view)
    SurfaceFitView mRenderView;
    @BindView(R.id.tutorial)
    View mTutorialView;
    @BindView(R.id.layout_effect_setting)
    View mEffectSettingLayout;
    @BindView(R.id.list_effects)
    RecyclerView mEffectList;
    @BindView(R.id.image_arrow)
    ImageView mArrowImage;
    @BindView(R.id.text_duration)
    TextView mDurationText;
    @BindView(R.id.layout_hide_filter)
    View mHideFilterLayout;
    @BindView(R.id.image_recording)
    ImageView mRecordingImage;
    @BindView(R.id.flash_button)
    ImageButton mFlashButton;
    @BindView(R.id.button_mic)
    ImageButton mMicButton;
    @BindView(R.id.toggleRecording_button)
    ImageButton mRecordButton;
    @BindView(R.id.rotatecamera_button)
    ImageButton mRotateCameraButton;
    /**
     * Set only in onConfigured, so it stays null until the session is ready; the flash button does
     * nothing while it is null.
     */
    private CameraCaptureSession captureSession;
    /**
     * Built in onOpened from the preview template and kept so the flash toggle can change one key
     * and resubmit without losing the auto-exposure mode or the surface target.
     */
    private CaptureRequest.Builder captureRequestBuilder;
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // A device still held from an earlier open (the permission result and onResume both
            // open one) is closed before the new one replaces it.
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            // Stored before the pipeline is built because EZFilter.input below reads the field,
            // not the parameter.
            cameraDevice = camera;
            try {
                captureRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                // Taking the torch state from flashOn keeps the flash as the user left it when the
                // camera is reopened after resume or a camera switch.
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                List<Surface> outputSurfaces = new ArrayList<>();
                outputSurfaces.add(mRenderView.getHolder().getSurface());
                captureRequestBuilder.addTarget(mRenderView.getHolder().getSurface());
                // Session callbacks arrive on the calling thread's looper, which here is the main
                // thread (cameraHandler's).
                camera.createCaptureSession(outputSurfaces, new SessionStateCallback(), cameraHandler);

                // A new pipeline is built on every open with the filter openCamera just created;
                // it records into tempVideoFile, with audio according to micEnabled at this
                // moment.
                filterPipeline = EZFilter.input(cameraDevice, previewSize)
                        .addFilter(currentFilter)
                        .enableRecord(tempVideoFile.getAbsolutePath(), true, micEnabled)
                        .into(mRenderView);

                // If several end points are recordable the last one wins; until this runs
                // recordFilter is null and the record button is ignored.
                for (GLRender filter : filterPipeline.getEndPointRenders()) {
                    if (filter instanceof RecordableRender) {
                        recordFilter = (RecordableRender) filter;
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            // The device is closed and only a toast is shown; the activity stays open.
            MediaUtils.showErrorToast(Camera2FilterActivity.this);
        }
    };
    /**
     * Turned into the camera id string by openCamera; switchCamera advances it, wrapping at the
     * number of camera ids.
     */
    private int cameraIndex = 0;
    /**
     * Written by openCamera before openCamera asks for the device, then read in onOpened to size
     * the pipeline input.
     */
    private Size previewSize;
    private Handler cameraHandler = new Handler(Looper.getMainLooper());
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    /**
     * Holds a multiple of 90 from snapOrientation, fed by the orientation listener.
     */
    private int lastOrientation;
    private OrientationListener orientationListener;
    private EffectType currentEffectType;
    private List<EffectType> effectItems;
    private GlitchFilter currentFilter;
    /**
     * Created during activity construction on the main thread, so its delayed runnables run on the
     * UI thread and may touch views.
     */
    private Handler delayHandler = new Handler();
    private Dialog unlockDialog;
    /**
     * Last effect the user is allowed to keep; a flagged effect being previewed does not change
     * it, so cancelling the unlock dialog reverts to it.
     */
    private int selectedEffectIndex = 0;
    private boolean flashSupported;
    private boolean tutorialHidden;
    private boolean flashOn = false;
    private boolean micEnabled = true;
    private RenderPipeline filterPipeline;
    private LinearLayoutManager layoutManager;
    private EffectAdapter effectAdapter;
    private RecordableRender recordFilter;
    private File tempVideoFile;
    /**
     * Seconds shown in the duration text; incremented once per timer tick and reset to zero in
     * onResume.
     */
    private int recordSeconds = 0;
    /**
     * A cancelled Timer cannot schedule again, which is why startRecording replaces it with a new
     * one each time.
     */
    private Timer recordTimer = new Timer();
    /**
     * True while an unlock dialog is pending or shown; startRecording and stopRecording return
     * early while it is set.
     */
    private boolean dialogShowing;

    /**
     * Nulling the field lets a later onOpened skip closing a device that is already closed.
     */
    private void closeCamera() {
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        cameraDevice = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2_filter);

        ButterKnife.bind(this);

        currentEffectType = EffectType.EFFECT_TYPE_NONE;

        // Center crop fills the view and trims the overflow instead of letting it show bars.
        mRenderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        mRenderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mTutorialView.setVisibility(View.GONE);
                float renderX = event.getX();
                float renderY = event.getY();
                // Touches are normalized to 0..1 with Y flipped so the bottom edge is 0; a tap at
                // (540, 480) in a 1080x1920 view gives x 0.5 and y 1 - 0.25 = 0.75.
                float normalizedX = renderX / view.getWidth();
                float normalizedY = 1.0f - (renderY / view.getHeight());
                if (currentFilter != null) {
                    currentFilter.setCenter(normalizedX, normalizedY, event.getAction());
                }
                // Reversible effects store the filter's model matrix as their settings center,
                // others store the normalized touch point.
                EffectSettings touchController = currentEffectType.getProcessor();
                if (currentEffectType.isReversible()) {
                    touchController.setCenter(((DotMatrixRenderer)currentFilter).getModelMatrix());
                } else {
                    touchController.setTouchPoint(new PointF(normalizedX, normalizedY));
                }
                return true;
            }
        });

        orientationListener = new OrientationListener(this);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        // Same key that dontshowAgain writes, so the choice persists across launches.
        tutorialHidden = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("dont_show_tutorial", false);

        if (tutorialHidden) {
            mTutorialView.setVisibility(View.GONE);
        }

        // One fixed file name in the work directory, so each recording overwrites the last;
        // stopRecording passes its path to the preview screen.
        tempVideoFile = new File(app.getWorkDir(), "GLITCHO_TMP.mp4");

        // rotate button
        findViewById(R.id.rotatecamera_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        // flash button
        findViewById(R.id.flash_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the session is configured the tap is ignored, so flashOn and the icon do
                // not change.
                if (captureRequestBuilder != null && captureSession != null) {
                    try {
                        if (!flashOn) {
                            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                            captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
                            mFlashButton.setImageResource(R.drawable.icon_flash_on);
                        } else {
                            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                            captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
                            mFlashButton.setImageResource(R.drawable.icon_flash_off);
                        }
                        // Flipped only after setRepeatingRequest succeeds; if it throws, the flag
                        // keeps its old value and onOpened will later apply that value.
                        flashOn = !flashOn;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        setupEffectList();

        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until onOpened finds a recordable render, so taps before the camera opens
                // do nothing.
                if (recordFilter == null) {
                    return;
                }

                if (recordFilter.isRecording()) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(ProUnlockedEvent event) {
        if (effectItems != null) {
            for (EffectType item : effectItems) {
                // Clearing every flag makes all effects selectable without the unlock dialog from
                // now on.
                item.setFlagged(false);
                effectAdapter.notifyDataSetChanged();
            }
        }

        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }

        dialogShowing = false;
        // Also set here so onEffectClick's needsUnlock check is false right away.
        proUnlocked = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.orientationListener.disable();
        // The device is released on every pause; onResume opens it again with the same
        // cameraIndex.
        closeCamera();
        if (recordTimer != null) {
            // Stops the tick posts so the duration counter does not keep running in the
            // background.
            recordTimer.cancel();
        }
        if (recordFilter != null) {
            recordFilter.stopRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checked regardless of requestCode, so the answer to the audio request also opens the
        // camera when camera permission is held.
        if (!PermissionHelper.hasCameraPermission(this)) {
            Toast.makeText(this, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
        } else {
            openCamera(cameraIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();

        boolean hasCamera = PermissionHelper.hasCameraPermission(this);
        if (hasCamera) {
            // A missing audio permission is requested, but the camera opens either way.
            if (!PermissionHelper.hasAudioPermission(this)) {
                PermissionHelper.requestAudioPermission(this);
            }
            openCamera(cameraIndex);
        } else {
            PermissionHelper.requestCameraPermissions(this, false);
        }

        // Restores the controls and counter that startRecording hid or advanced, so returning from
        // the preview screen starts fresh.
        mDurationText.setText("00:00");
        mRecordButton.setImageResource(R.drawable.icon_record);
        recordSeconds = 0;
        mFlashButton.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        mRotateCameraButton.setVisibility(View.VISIBLE);
        mHideFilterLayout.setEnabled(true);
    }

    private void setupEffectList() {
        mEffectList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEffectList.setLayoutManager(layoutManager);
        // The list and adapter share this same list object, so flag and enabled changes made here
        // show up once the adapter is notified.
        effectItems = getVisibleEffects(true, false, EffectCategory.ALL);

        effectAdapter = new EffectAdapter(this, effectItems);
        effectAdapter.setPremium(true);
        mEffectList.clearOnScrollListeners();
        mEffectList.setAdapter(effectAdapter);
        final Context activity = this;
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectType effectType) {
                // The adapter hands back the effect itself; its index in effectItems is used for
                // selection and for updating one row.
                final int position = effectItems.indexOf(effectType);
                // An effect needs unlocking only when pro is not unlocked and the effect is
                // flagged.
                boolean needsUnlock = !proUnlocked && effectItems.get(position).isFlagged();
                if (!needsUnlock) {
                    selectEffect(activity, position, true);
                    dialogShowing = false;
                } else {
                    dialogShowing = true;
                    // Any previous dialog is dismissed before a new one replaces it, so only one
                    // is held.
                    if (unlockDialog != null) unlockDialog.dismiss();
                    unlockDialog = new Dialog(Camera2FilterActivity.this);
                    MediaUtils.setupDialogWindow(unlockDialog, R.layout.dialog_unlock_filter, false);

                    // Falls back to a fixed price text when subscription details have not loaded.
                    String priceText = subDetails != null ? subDetails.priceText : "$4.99";
                    TextView text = unlockDialog.findViewById(R.id.text_currency);
                    text.setText(getResources().getString(R.string.text_unlock_all) + " " + priceText);
                    unlockDialog.findViewById(R.id.button_restore_purchase).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPurchaseDialog();
                        }
                    });

                    unlockDialog.findViewById(R.id.layout_purchase_premium).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPurchaseDialog();
                        }
                    });

                    final Button button = unlockDialog.findViewById(R.id.button_cancel);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling reselects the last allowed effect, undoing the preview of
                            // the flagged one.
                            selectEffect(activity, selectedEffectIndex, true);
                            unlockDialog.dismiss();
                            dialogShowing = false;
                        }
                    });

                    TextView titleText = unlockDialog.findViewById(R.id.text_title);
                    titleText.setText(effectItems.get(position).getLabel());
                    unlockDialog.findViewById(R.id.layout_watch_ad).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cancel button is disabled while the ad loads and re-enabled
                            // after 5000 ms even if no ad callback has arrived.
                            button.setText("Loading Ad...");
                            button.setEnabled(false);
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    button.setText("Cancel");
                                    button.setEnabled(true);
                                }
                            }, 5000);
                            requestAd(new AdCallback() {
                                @Override
                                public void onAdRewarded() {
                                    // The ad can finish after the activity is closing; then the
                                    // dialog and list are left alone.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    unlockDialog.dismiss();
                                    dialogShowing = false;
                                    // Only this effect is unflagged, and only in memory;
                                    // selectEffect with true then makes it the kept selection.
                                    effectItems.get(position).setFlagged(false);
                                    effectAdapter.notifyItemChanged(position);
                                    selectEffect(activity, position, true);
                                    Toast.makeText(Camera2FilterActivity.this, "Filter " + effectItems.get(position).getLabel() + " is unlocked!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAdFailed() {
                                    button.setText("Cancel");
                                    button.setEnabled(true);
                                }

                                @Override
                                public void onAdClosed() {
                                    button.setText("Cancel");
                                    button.setEnabled(true);
                                }
                            });
                        }
                    });

                    // After 2000 ms the dialog is shown only if the first enabled item is still
                    // flagged, so picking another effect in between cancels it.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            // selectEffect enables exactly one item, so this finds the current
                            // selection, or -1 if the list is empty.
                            int index = -1;
                            for (int i = 0; i < effectItems.size(); i++) {
                                if (effectItems.get(i).isEnabled()) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index > -1 && effectItems.get(index).isFlagged()) {
                                unlockDialog.show();
                            }
                        }
                    }, 2000);

                    // select effect but does not unlock now
                    selectEffect(activity, position, false);
                }
            }
        });
    }

    /**
     * With unlocked false the effect is previewed but selectedEffectIndex keeps the previous
     * allowed choice.
     */
    private void selectEffect(Context context, int position, boolean unlocked) {
        if (unlocked) {
            selectedEffectIndex = position;
        }
        // Everything is disabled first so exactly one item ends up enabled.
        for (EffectType e : effectItems) {
            e.setEnabled(false);
        }

        effectItems.get(position).setEnabled(true);
        effectAdapter.notifyDataSetChanged();

        // The list position indexes the listed effects.
        EffectType effectType = effectItems.get(position);
        showEffectSettings(effectType.getProcessor());
        if (effectType.getProcessor().getTutorial() == null || tutorialHidden) {
            mTutorialView.setVisibility(View.GONE);
        } else {
            mTutorialView.setVisibility(View.VISIBLE);
        }
        // The old filter is removed before the new one is made, so the pipeline holds one effect
        // filter at a time.
        if (filterPipeline != null) {
            filterPipeline.removeFilterRender(currentFilter);
        }
        currentFilter = EffectFactory.createProcessor(this, effectType);
        // Filters are sized for a 720x1280 portrait frame; reversible ones get a frustum scale of
        // 1280/720, about 1.78.
        float width = 720;
        float height = 1280;
        currentFilter.setSize(width, height);
        currentFilter.setAdvanceTime(true);
        if (effectType.isReversible()) {
            ((DotMatrixRenderer) currentFilter).setFrustumScale(1280f / 720f);
        }
        currentFilter.applyConfig(effectType.getProcessor());
        // Before the camera opens there is no pipeline; openCamera then builds the filter from
        // currentEffectType.
        if (filterPipeline != null) {
            filterPipeline.addFilterRender(currentFilter);
        }
        currentEffectType = effectType;
        // Records the picked effect's label under the camera source.
        logEffectPicked("Camera", currentEffectType.getLabel());
    }

    /**
     * Does nothing while an unlock dialog is up or the activity is finishing, so a dialog cannot
     * be left over a recording.
     */
    private void startRecording() {
        if (dialogShowing) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        // Controls are hidden and the list collapsed so they cannot change the camera, mic or
        // filter mid-recording; onResume brings them back.
        mHideFilterLayout.setEnabled(false);
        mRotateCameraButton.setVisibility(View.GONE);
        mMicButton.setVisibility(View.GONE);
        mEffectList.setVisibility(View.GONE);
        mFlashButton.setVisibility(View.GONE);
        mTutorialView.setVisibility(View.GONE);
        mEffectSettingLayout.setVisibility(View.GONE);
        mArrowImage.setRotation(-90f);

        recordTimer = new Timer();
        // First tick after 1000 ms, then every 1000 ms on the timer's thread; each tick posts to
        // the UI thread so recordSeconds and the views change only there.
        recordTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordSeconds++;
                        updateRecordingIndicator();
                    }
                });
            }
        }, 1000, 1000);
        mRecordButton.setImageResource(R.drawable.icon_stop_record);

        // The UI is switched before this call, so if recordFilter is null the screen shows
        // recording but nothing is written.
        if (recordFilter != null) {
            recordFilter.startRecording();
        }
    }

    private void updateRecordingIndicator() {
        // Flipping visibility on each one-second tick makes the indicator blink with a two-second
        // period.
        mRecordingImage.setVisibility(mRecordingImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mDurationText.setText(MediaUtils.formatDuration(recordSeconds));
    }

    /**
     * The timer and hidden controls are not reset here; onPause cancels the timer and onResume
     * restores the controls around the preview screen.
     */
    private void stopRecording() {
        if (dialogShowing) {
            return;
        }

        mHideFilterLayout.setEnabled(true);

        if (recordFilter != null) {
            recordFilter.stopRecording();
        }

        // The preview screen gets the temporary file's path under the "out_file" extra.
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra("out_file", tempVideoFile.getAbsolutePath());
        startActivity(intent);

        logEffectResult("Camera", currentEffectType.getLabel());
    }

    @OnClick
    void back() {
        onBackPressed();
    }

    @OnClick
    void showHideFilter() {
        // The list's visibility decides the toggle; hiding also hides the settings panel, and
        // showing brings that panel back only when the current effect has settings.
        if (mEffectList.getVisibility() == View.VISIBLE) {
            // hide filter
            mEffectList.setVisibility(View.GONE);
            mEffectSettingLayout.setVisibility(View.GONE);
            mArrowImage.setRotation(-90f);
        } else {
            // show filter
            if (currentEffectType.getProcessor().hasSettings()) {
                mEffectSettingLayout.setVisibility(View.VISIBLE);
            }
            mEffectList.setVisibility(View.VISIBLE);
            mArrowImage.setRotation(90f);
        }
    }

    /**
     * Snaps a 0..359 device angle to the nearest multiple of 90, but only once it moves at least
     * 50 degrees (around the circle) from the previous value; with prev 0, 30 stays 0 and 350
     * stays 0 (gap 10), while 100 snaps to (145 / 90) * 90 = 90.
     */
    private int snapOrientation(int currentOrientation, int prevOrientation) {
        boolean snap = true;
        if (prevOrientation != -1) {
            int diff = Math.abs(currentOrientation - prevOrientation);
            snap = Math.min(diff, 360 - diff) >= 50;
        }
        // Adding 45 before integer division rounds to the nearest quarter; the modulo turns 360
        // back into 0, as with 320 giving 365 / 90 * 90 = 360 and then 0.
        return snap ? ((currentOrientation + 45) / 90 * 90) % 360 : prevOrientation;
    }

    @SuppressLint("MissingPermission")
    private void openCamera(int index) {
        // A fresh filter for the current effect is built on each open, because onOpened adds
        // currentFilter to the new pipeline it creates.
        currentFilter = EffectFactory.createProcessor(this, currentEffectType);
        float width = 720;
        float height = 1280;
        currentFilter.setSize(width, height);
        currentFilter.setAdvanceTime(true);
        if (currentEffectType.isReversible()) {
            ((DotMatrixRenderer) currentFilter).setFrustumScale(1280f / 720f);
        }
        currentFilter.applyConfig(currentEffectType.getProcessor());
        try {
            // The camera id is the decimal string of the index, such as "0" or "1".
            String cameraId = "" + index;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The largest JPEG size by area sets the aspect ratio that preview sizes must match.
            Size largest = Collections.max(
                    Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                    new SizeComparator());

            Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A null characteristic is treated as no flash.
            flashSupported = available == null ? false : available;

            int orientation = getWindowManager().getDefaultDisplay().getRotation();
            boolean swappedDimensions = false;
            // When the sensor is turned 90 degrees from the display's current rotation, the
            // display's width and height are swapped before being used as preview limits, so they
            // are in the sensor's landscape terms, like the output sizes and the 1280x720 target.
            switch (orientation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) == 90 || characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) == 270) {
                        swappedDimensions = true;
                    }
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    if (characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) == 0 || characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) == 180) {
                        swappedDimensions = true;
                    }
                    break;
            }

            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            int maxPreviewWidth = displaySize.x;
            int maxPreviewHeight = displaySize.y;
            // Preview limits are the display size, swapped when needed and capped at 1920x1080;
            // the wanted minimum is 1280x720.
            int MAX_PREVIEW_WIDTH = 1920;
            int MAX_PREVIEW_HEIGHT = 1080;
            int PREVIEW_WIDTH = 1280;
            int PREVIEW_HEIGHT = 720;

            if (swappedDimensions) {
                maxPreviewWidth = displaySize.y;
                maxPreviewHeight = displaySize.x;
            }

            if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
                maxPreviewWidth = MAX_PREVIEW_WIDTH;
            }

            if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
                maxPreviewHeight = MAX_PREVIEW_HEIGHT;
            }

            // Candidates come from the sizes the camera can output to a SurfaceTexture.
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                    PREVIEW_WIDTH, PREVIEW_HEIGHT, maxPreviewWidth, maxPreviewHeight, largest);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        try {
            // The device opens asynchronously; cameraStateCallback receives it on the main looper.
            cameraManager.openCamera("" + index, cameraStateCallback, cameraHandler);
        } catch (CameraAccessException e) {
            Toast.makeText(this, "Failed to connect to camera service", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Keeps choices within the max bounds whose height equals width * h / w in integer math, then
     * returns the smallest that covers width x height, else the largest that fits, else the first
     * choice.
     */
    private Size chooseOptimalSize(Size[] choices, int width, int height, int maxWidth, int maxHeight, Size aspectRatio) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            // With a 4032x3024 aspect, 1440x1080 matches since 1440 * 3024 / 4032 = 1080; with
            // limits 1920x1080 and target 1280x720 it is big enough, so it can be chosen.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // An empty choices array here would throw on choices[0].
        return bigEnough.size() > 0
                ? Collections.min(bigEnough, new SizeComparator())
                : notBigEnough.size() > 0
                ? Collections.max(notBigEnough, new SizeComparator())
                : choices[0];
    }

    /**
     * Receives session state on cameraHandler's looper, passed in onOpened.
     */
    class SessionStateCallback extends CameraCaptureSession.StateCallback {

        @Override
        public void onConfigured(CameraCaptureSession session) {
            Log.e("ffff", "onConfigured " + session.toString());
            // The session is stored before the repeating request so the flash toggle can use it
            // from now on.
            captureSession = session;
            try {
                captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Log.e("ffff", "onConfigureFailed " + session.toString());
        }
    }

    /**
     * Before the pipeline exists only the flag changes; onOpened reads it when enabling recording.
     */
    @OnClick
    void micOnOff() {
        micEnabled = !micEnabled;
        if (filterPipeline != null) {
            filterPipeline.enableRecordAudio(micEnabled);
        }
        mMicButton.setImageResource(micEnabled ? R.drawable.icon_mic_on : R.drawable.icon_mic_off);
    }

    @OnClick
    void dontshowAgain() {
        tutorialHidden = true;
        mTutorialView.setVisibility(View.GONE);
        // commit writes synchronously, so the flag is on disk when this returns.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("dont_show_tutorial", true).commit();
    }

    public GlitchFilter getFilter() {
        return this.currentFilter;
    }

    /**
     * Cycles through the ids by count, 0 to 1 and back to 0 with two cameras, closing the current
     * device before opening the next.
     */
    private void switchCamera() {
        try {
            cameraIndex = (cameraIndex + 1) % cameraManager.getCameraIdList().length;
            closeCamera();
            openCamera(cameraIndex);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings, such as when the device lies flat, leave the last snapped value
            // unchanged.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            lastOrientation = snapOrientation(orientation, lastOrientation);
        }
    }

    /**
     * Orders sizes by pixel area.
     */
    class SizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // Areas are multiplied as long so large sizes cannot overflow int, and signum turns
            // the long difference into a valid int result.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
