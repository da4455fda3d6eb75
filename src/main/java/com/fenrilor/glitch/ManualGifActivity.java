/*
 * Lets the user tune a glitch effect over a picture and export it as a ten-frame GIF. onCreate
 * reads the picture and effect from the intent; a loader thread decodes the image, sizes the
 * renderer and builds the pipeline, then sets loaded. In manual mode each of ten frame buttons
 * owns a settings copy in frameStates; in auto mode a timer only advances the effect's time.
 * Saving chains on the UI thread: saveFrames schedules a FrameSaveTask, whose callback writes a
 * JPEG and posts FrameSaveUiUpdate back to saveFrames with the next index; after ten frames
 * generateGif runs ffmpeg.
 */
package com.fenrilor.glitch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.fenrilor.glitch.effect.DotMatrixRenderer;
import com.fenrilor.glitch.effect.EffectFactory;
import com.fenrilor.glitch.effect.GlitchFilter;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.util.BitmapUtils;
import com.fenrilor.glitch.util.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.RenderPipeline;

public class ManualGifActivity extends ProUpgradeActivity {
    private static String TAG = "ManualGifActivity";
    /**
     * True when the effect's GIF type is auto: there is no frame editing, and frames differ only
     * by the time that updateTime advances.
     */
    boolean autoGif;
    View mSettingLayout;
    View mEffectSettingLayout;
    ImageView mArrowImage;
    TextView mTitleText;
    TextureFitView mRenderView;
    View mFrameLayout;
    ImageButton mPreviewButton;
    ProgressBar mLoadingProgressBar;
    View mTutorialView;
    /**
     * This full-size decode is used to read the picture's size and to detect a picture that fails
     * to load; the pipeline is fed previewBitmap instead.
     */
    private Bitmap decodedBitmap;
    private Bitmap previewBitmap;
    private int imageWidth;
    private int imageHeight;
    private String selectedImagePath = null;
    /**
     * Render size handed to the renderer. loadImage sets the shorter side to 720, and these
     * defaults stay if the EXIF read fails on first load.
     */
    private float targetWidth = 720;
    private float targetHeight = 1280;
    /**
     * Set by saveImage and cleared by the dialog's cancel button. Both saveFrames and
     * FrameSaveCallback check it, so clearing it stops the chain at its next step.
     */
    boolean saving;
    Handler handler = new Handler();
    /**
     * Its processor holds the settings currently shown and edited. Frame switches swap copies in
     * and out of it, so no slot of frameStates holds the live instance.
     */
    EffectType effectType = EffectType.EFFECT_TYPE_NONE;
    GlitchFilter glesRenderer;
    RenderPipeline pipeline;
    boolean previewing;
    /**
     * Index of the frame being edited, into both frameStates and frameButtons.
     */
    private int selectedFrame = 0;
    private File imageFile;
    /**
     * One settings copy per GIF frame, ten to match the buttons and the save loop. A null slot
     * means that frame reuses the nearest earlier filled slot. Slot 0, filled by
     * setupFrameControls, ends every backward search.
     */
    EffectSettings[] frameStates = new EffectSettings[10];
    private Thread saveThread;
    private Button[] frameButtons;
    /**
     * The auto render loop and manual playback share this timer. Each start cancels it and makes a
     * new one, because a cancelled java.util.Timer takes no more tasks.
     */
    private Timer timer = new Timer();
    /**
     * Slot that the playback timer shows next; it wraps from 9 back to 0.
     */
    private int nextPreviewFrame = 1;

    /**
     * Every 100 ms, after a first 100 ms delay, this advances the effect time and redraws. The
     * task runs on the timer's own thread, and its ticks do nothing until the loader thread has
     * set loaded.
     */
    private void startRenderLoop() {
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (loaded) {
                    glesRenderer.updateTime();
                    mRenderView.requestRender();
                }
            }
        }, 100, 100);
    }

    /**
     * Clears all ten slots, seeds slot 0 with the settings from the intent, and wires the frame
     * buttons and the play/pause button. Only the manual mode of onCreate calls this.
     */
    private void setupFrameControls() {
        for (int i=0; i < 10; i++) {
            frameStates[i] = null;
        }
        frameStates[0] = effectType.getProcessor().copy();
        for (int i = 0; i < frameButtons.length; i++) {
            final int index = i;
            frameButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing a frame stops playback first, so the timer no longer swaps the
                    // processor being edited, and puts back the selected frame's settings in place
                    // of the last played one.
                    if (previewing) {
                        previewing = false;
                        mPreviewButton.setImageResource(R.drawable.icon_gif_play);
                        timer.cancel();
                        effectType.setProcessor(frameStates[selectedFrame].copy());
                    }

                    // Before the frame changes, the current frame's edits are stored in its slot.
                    frameStates[selectedFrame] = effectType.getProcessor().copy();
                    if (frameStates[index] != null) {
                        effectType.setProcessor(frameStates[index].copy());
                    } else {
                        // frame not set yet: take the nearest earlier frame
                        int prev = index - 1;
                        while (frameStates[prev] == null) {
                            prev--;
                        }
                        effectType.setProcessor(frameStates[prev].copy());
                        // The copy marks the clicked slot as filled from now on, so later edits
                        // stay with it. Example: with slots 0 and 3 filled, clicking frame 6
                        // copies slot 3 into slot 6.
                        frameStates[index] = frameStates[prev].copy();
                    }

                    // The renderer, the settings panel and the view all switch to the newly loaded
                    // settings.
                    glesRenderer.applyConfig(effectType.getProcessor());
                    showEffectSettings(effectType.getProcessor());
                    mRenderView.requestRender();

                    // The previous button goes back to the "set" look and the new one gets the
                    // highlight, before selectedFrame moves.
                    frameButtons[selectedFrame].setBackgroundResource(R.drawable.button_frame_set);
                    frameButtons[index].setBackgroundResource(R.drawable.button_preview_frame);
                    selectedFrame = index;
                }
            });
        }

        mPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping playback brings back the selected frame's settings, because the timer
                // left the last played frame's settings live.
                if (previewing) {
                    mPreviewButton.setImageResource(R.drawable.icon_gif_play);
                    timer.cancel();
                    effectType.setProcessor(frameStates[selectedFrame].copy());

                    glesRenderer.applyConfig(effectType.getProcessor());
                    showEffectSettings(effectType.getProcessor());
                    mRenderView.requestRender();
                } else {
                    mPreviewButton.setImageResource(R.drawable.icon_gif_pause);
                    timer.cancel();
                    timer = new Timer();
                    // Playback starts at frame 0, and the selected frame's current edits are
                    // written to its slot first so that they appear in the loop.
                    nextPreviewFrame = 0;
                    frameStates[selectedFrame] = effectType.getProcessor().copy();
                    // Every 100 ms, on the timer thread, this shows slot nextPreviewFrame or the
                    // nearest earlier filled slot and then steps on. After 9 it wraps to 0, so the
                    // ten frames loop once per second.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (frameStates[nextPreviewFrame] != null) {
                                effectType.setProcessor(frameStates[nextPreviewFrame].copy());
                            } else {
                                int prev = nextPreviewFrame - 1;
                                while (frameStates[prev] == null) {
                                    prev--;
                                }
                                effectType.setProcessor(frameStates[prev].copy());
                            }

                            glesRenderer.applyConfig(effectType.getProcessor());
                            nextPreviewFrame++;
                            if (nextPreviewFrame == 10) {
                                nextPreviewFrame = 0;
                            }
                            mRenderView.requestRender();
                        }
                    }, 100, 100);
                }
                // The flag flips after either branch, so the next click takes the other branch.
                previewing = !previewing;
            }
        });
    }

    /**
     * Runs ffmpeg twice on a background thread. The first pass builds palette.png from the
     * temp_gif_N.jpg frames; the second encodes those frames at 10 fps with that palette into a
     * GIF named by timestamp, whose name is kept in MyApplication.tmpGifName. Afterwards, on the
     * UI thread, the dialog closes and the preview opens. Any thread from an earlier call is
     * interrupted before the new one starts.
     */
    private void generateGif(Dialog dialog) {
        MediaUtils.installFfmpeg(this);
        if (saveThread != null) {
            saveThread.interrupt();
        }
        saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File paletteFile = new File(app.getImagesDir(), "palette.png");
                MediaUtils.runFfmpeg(ManualGifActivity.this, " -i " + new File(app.getImagesDir(), "temp_gif_%d.jpg").getAbsolutePath() + " -vf palettegen -y " + paletteFile.getAbsolutePath());

                MyApplication.tmpGifName = "GLITCHO_GIF_" + System.currentTimeMillis() + ".gif";
                final File file = new File(app.getImagesDir(), MyApplication.tmpGifName);
                MediaUtils.runFfmpeg(ManualGifActivity.this, " -framerate 10 -i " + new File(app.getImagesDir(), "temp_gif_%d.jpg").getAbsolutePath() + " -i " + paletteFile.getAbsolutePath() + " -lavfi paletteuse -y " + file.getAbsolutePath());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        openPreview(file.getAbsolutePath(), true);
                    }
                });
            }
        });
        saveThread.start();
    }

    /**
     * One step of the save chain, always run on the UI thread. For index 0–9 it updates the
     * progress text and runs a FrameSaveTask for that frame 500 ms later. FrameSaveUiUpdate calls
     * back here with index+1 after a write, or with the same index if the file could not be
     * opened. At 10 it builds the GIF. Once saving is cleared it returns at once.
     */
    void saveFrames(final Dialog dialog, final int index) {
        if (!saving) return;
        if (index >= 10) {
            // FrameSaveTask left the last saved frame's settings live: put back the selected one's.
            if (!autoGif) {
                effectType.setProcessor(frameStates[selectedFrame].copy());
                glesRenderer.applyConfig(effectType.getProcessor());
                showEffectSettings(effectType.getProcessor());
            }
            generateGif(dialog);
            return;
        }

        Log.e(TAG, "[gif] saveFrames " + index);

        // Example: index 4 shows [50%]. Index 9 would give 100 and is capped at 99, because the
        // GIF still has to be encoded.
        int percent = (index + 1) * 10;
        if (percent >= 99) percent = 99;
        String text = getResources().getString(R.string.text_generate_gif);
        ((TextView)dialog.findViewById(R.id.text)).setText("[" + percent + "%] " + text);

        // Files are numbered from 1: index 0 writes temp_gif_1.jpg and index 9 writes
        // temp_gif_10.jpg. generateGif reads them through the temp_gif_%d.jpg pattern.
        String fileName = "temp_gif_" + (index + 1) + ".jpg";

        mRenderView.requestRender();
        // The Handler is created on the UI thread, so the FrameSaveTask also runs there after 500
        // ms.
        new Handler().postDelayed(new FrameSaveTask(this, index, fileName, dialog), 500);
    }

    /**
     * Runs on the loader thread. It decodes the picture in full to learn its size, applies the
     * EXIF rotation to that size, and derives targetWidth/targetHeight with the shorter side at
     * 720. If the decode fails (null or out of memory), it shows an error and leaves decodedBitmap
     * null, which the loader thread takes as the signal to finish.
     */
    private void loadImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodedBitmap = null;
        try {
            // The picture is decoded from selectedImagePath, while the file argument supplies the
            // EXIF data.
            decodedBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
        } catch (OutOfMemoryError ex) {
            logError(ex.getMessage());
            ex.printStackTrace();
        }

        if (decodedBitmap == null) {
            MediaUtils.showErrorToast(this);
            return;
        }

        int w = decodedBitmap.getWidth();
        int h = decodedBitmap.getHeight();

        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // A rotation of 90 or 270 degrees swaps width and height so that they describe the
            // picture as displayed; 180 and every other value keep them.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageWidth = h;
                    imageHeight = w;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageWidth = w;
                    imageHeight = h;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageWidth = h;
                    imageHeight = w;
                    break;
                default:
                    imageWidth = w;
                    imageHeight = h;
                    break;
            }

            // Example: a 3000x4000 portrait gives 720x960, and a 4000x3000 landscape gives
            // 960x720. A square picture takes the landscape branch and gives 720x720.
            if (imageWidth < imageHeight) {
                // portrait
                targetWidth = 720;
                targetHeight = imageHeight * 720.0F / imageWidth;
            } else {
                // landscape
                targetHeight = 720;
                targetWidth = imageWidth * 720.0F / imageHeight;
            }

            Log.d(TAG, "imageWidth = " + imageWidth + ", imageHeight = " + imageHeight);
        } catch (IOException e) {
            e.printStackTrace();
            imageWidth = 720;
            imageHeight = 1280;
        }
    }

    /**
     * Hands the finished file to PreviewImageAndGifActivity and logs the effect label under GIF.
     */
    private void openPreview(String path, boolean isGif) {
        Intent intent = new Intent(this, PreviewImageAndGifActivity.class);
        intent.putExtra("image_path", path);
        intent.putExtra("is_gif", isGif);
        startActivity(intent);

        logEffectResult("GIF", effectType.getLabel());
    }

    /**
     * A settings-panel callback. For GLES effects the changed value goes straight to the renderer
     * and the view redraws; other glitch types, or a renderer not yet created, are ignored.
     */
    @Override
    protected void onFloatChanged(String key, float value) {
        switch (effectType.getGlitchType()) {
            case GLITCH_TYPE_GLES:
                if (glesRenderer != null) {
                    glesRenderer.setFloat(key, value);
                    mRenderView.requestRender();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works as onFloatChanged does, for integer settings.
     */
    @Override
    protected void onIntChanged(String key, int value) {
        switch (effectType.getGlitchType()) {
            case GLITCH_TYPE_GLES:
                if (glesRenderer != null) {
                    glesRenderer.setInt(key, value);
                    mRenderView.requestRender();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works as onFloatChanged does, for colour settings passed as a three-float vector.
     */
    @Override
    protected void onColorChanged(String key, float[] value) {
        switch (effectType.getGlitchType()) {
            case GLITCH_TYPE_GLES:
                if (glesRenderer != null) {
                    glesRenderer.setVec3(key, value);
                    mRenderView.requestRender();
                }
                break;
            default:
                break;
        }
    }

    void back() {
        onBackPressed();
    }

    /**
     * Hides the tutorial and stores the flag that onCreate reads on later launches; commit writes
     * it synchronously.
     */
    void dontshowAgain() {
        mTutorialView.setVisibility(View.GONE);
        SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        settings.edit().putBoolean("dont_show_manual_gif_tutorial", true).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_gif);
        ButterKnife.bind(this);

        {
            // don't show again
            SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            boolean dontShowAgain = settings.getBoolean("dont_show_manual_gif_tutorial", false);
            if (dontShowAgain) {
                mTutorialView.setVisibility(View.GONE);
            }
        }

        // Ten buttons, one per slot of frameStates; the order sets which button edits which frame.
        frameButtons = new Button[]{
                (Button)findViewById(R.id.button_1),
                (Button)findViewById(R.id.button_2),
                (Button)findViewById(R.id.button_3),
                (Button)findViewById(R.id.button_4),
                (Button)findViewById(R.id.button_5),
                (Button)findViewById(R.id.button_6),
                (Button)findViewById(R.id.button_7),
                (Button)findViewById(R.id.button_8),
                (Button)findViewById(R.id.button_9),
                (Button)findViewById(R.id.button_10),
        };

        selectedImagePath = getIntent().getStringExtra("selected_image_path");
        // The effect_type extra must be present, because its label, processor and GIF type are
        // used right away.
        effectType = (EffectType) getIntent().getSerializableExtra("effect_type");
        mTitleText.setText(effectType.getLabel());
        // Created here, before the loader thread, which calls setSize on it.
        glesRenderer = EffectFactory.createProcessor(this, effectType);
        autoGif = effectType.getGifType() == GifType.GIF_TYPE_AUTO;
        glesRenderer.applyConfig(effectType.getProcessor());

        // The settings panel shows only when the effect has adjustable settings.
        if (effectType.getProcessor().hasSettings()) {
            mSettingLayout.setVisibility(View.VISIBLE);
            showEffectSettings(effectType.getProcessor());
        } else {
            mSettingLayout.setVisibility(View.GONE);
        }

        imageFile = new File(selectedImagePath);
        // The loader thread keeps the image decode, the renderer sizing and the pipeline set-up
        // off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadImage(imageFile);
                // loadImage has shown the error for a picture that does not decode; there is
                // nothing to edit, so the screen closes.
                if (decodedBitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }

                // The renderer works at the target size, while the pipeline input is a bitmap
                // scaled to the screen.
                glesRenderer.setSize(targetWidth, targetHeight);
                // Reversible effects are driven through DotMatrixRenderer, whose frustum scale is
                // the target aspect ratio, for example 1280/720 ≈ 1.78 for a 720x1280 portrait.
                if (effectType.isReversible()) {
                    ((DotMatrixRenderer)glesRenderer).setFrustumScale(targetHeight / targetWidth);
                }

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                previewBitmap = BitmapUtils.loadScaledBitmap(imageFile.getAbsolutePath(), width, height);

                // The pipeline runs from the input bitmap through glesRenderer into mRenderView;
                // FrameSaveTask later asks this pipeline for the output bitmap.
                pipeline = EZFilter.input(previewBitmap)
                        .addFilter(glesRenderer)
                        .into(mRenderView);

                // Touch positions reach the renderer normalised to 0..1, with y flipped so that 0
                // is the bottom. A touch at (360, 320) on a 720x1280 view gives (0.5, 0.75).
                mRenderView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final float xpos = event.getX();
                        final float ypos = event.getY();
                        float nX = xpos / v.getWidth();
                        float nY = 1 - (ypos / v.getHeight());
                        glesRenderer.setCenter(nX, nY, event.getAction());
                        mRenderView.requestRender();

                        // The touch is also stored in the live settings, as the model matrix for
                        // reversible effects and as the centre otherwise, so it is copied into the
                        // frame's slot with the other edits.
                        EffectSettings effectSettings = effectType.getProcessor();
                        if (effectType.isReversible()) {
                            effectSettings.setModelMatrix(((DotMatrixRenderer) glesRenderer).getModelMatrix());
                        } else {
                            effectSettings.setCenter(new PointF(nX, nY));
                        }
                        return true;
                    }
                });

                // update UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRenderView.requestRender();
                        mLoadingProgressBar.setVisibility(View.GONE);
                        // Set on the UI thread only after the pipeline exists; saveImage and the
                        // render loop wait for it.
                        loaded = true;
                    }
                });
            }
        }).start();

        // Auto mode has no frames to edit, so the tutorial and the frame row are hidden.
        if (autoGif) {
            mTutorialView.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
            startRenderLoop();
        } else {
            setupFrameControls();
        }
    }

    /**
     * Restarts the auto render loop that onStop cancelled. On first launch this follows the start
     * in onCreate, and startRenderLoop cancels that timer before it makes a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (autoGif) {
            startRenderLoop();
        }
    }

    /**
     * Cancels the shared timer, which stops both the auto loop and manual playback.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    boolean loaded;

    /**
     * Starts a save: it stops playback if running, stores the selected frame's edits, opens the
     * progress dialog and calls saveFrames at index 0.
     */
    void saveImage() {
        // Nothing to capture until the loader thread has built the pipeline.
        if (!loaded) return;
        // While playback was running, the selected slot already holds the edits that were stored
        // when it started.
        if (previewing) {
            previewing = false;
            mPreviewButton.setImageResource(R.drawable.icon_gif_play);
            timer.cancel();
        } else if (!autoGif) {
            // The selected frame's edits are written to its slot, as a frame click does.
            frameStates[selectedFrame] = effectType.getProcessor().copy();
        }
        saving = true;

        final Dialog dialog = new Dialog(this);
        MediaUtils.setupDialogWindow(dialog, R.layout.dialog_processing, false);
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing saving ends the chain before ffmpeg starts: the pending saveFrames or
                // FrameSaveCallback step returns without going on.
                saving = false;
                dialog.dismiss();
            }
        });
        String text = getResources().getString(R.string.text_generate_gif);
        ((TextView)dialog.findViewById(R.id.text)).setText("[0%] " + text);

        if (!ProUpgradeActivity.proUnlocked) {
        }

        dialog.show();

        saveFrames(dialog, 0);
    }

    /**
     * Toggles the effect settings panel; the arrow sits at 0° while the panel is open and turns
     * 180° while it is hidden.
     */
    void showHideFilter() {
        if (mEffectSettingLayout.getVisibility() == View.VISIBLE) {
            mEffectSettingLayout.setVisibility(View.GONE);
            mArrowImage.setRotation(180);
        } else {
            mEffectSettingLayout.setVisibility(View.VISIBLE);
            mArrowImage.setRotation(0);
        }
    }
}
