/*
 * Lets the user preview a video through a chosen rendering effect and export the result with the
 * source audio. onCreate reads the clip's size and duration. A mode dialog then picks one of two
 * modes: whole-video mode loops the preview and later re-renders the full clip offscreen, while
 * touch mode records the on-screen output only while a finger is down. setupPipeline builds the
 * preview chain, selectEffect swaps its filter, and done leads to startExport. startExport runs a
 * worker thread that adds the audio with ffmpeg and opens PreviewVideoActivity. touchMode,
 * renderer, recordFilter and currentEffect are shared by the touch handler, the player callbacks
 * and the export threads.
 */
package com.fenrilor.glitch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.fenrilor.glitch.adapter.EffectAdapter;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.effect.DotMatrixRenderer;
import com.fenrilor.glitch.effect.EffectFactory;
import com.fenrilor.glitch.effect.GlitchFilter;
import com.fenrilor.glitch.util.AdCallback;
import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.PreferenceHelper;
import com.fenrilor.glitch.util.ProUnlockedEvent;
import com.fenrilor.glitch.util.ToastUtils;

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
import cn.ezandroid.ezfilter.media.record.RecordableRender;
import cn.ezandroid.ezfilter.media.util.MediaUtil;
import cn.ezandroid.ezfilter.video.VideoBuilder;
import cn.ezandroid.ezfilter.video.VideoInput;
import cn.ezandroid.ezfilter.video.offscreen.OffscreenVideo;
import cn.ezandroid.ezfilter.video.player.IMediaPlayer;

/**
 * Uses members it does not declare, such as proUnlocked, app and the dialog, ad and logging
 * helpers, which it inherits from ProUpgradeActivity or above.
 */
public class VideoEffectActivity extends ProUpgradeActivity {
    ImageButton mHideButton;
    ProgressBar mVideoProgressBar;
    TextureFitView mRenderView;
    LinearLayout mCategoryLayout;
    View mEffectsLayout;
    View mEffectSettingLayout;
    View mUnlockProLayout;
    TextView mWatchAdText;
    TextView mUnlockFilterText;
    RecyclerView mEffectList;

    /**
     * The selected effect. Its getProcessor() settings object receives the touch point and control
     * values, and each export filter is configured from it.
     */
    private EffectType currentEffect = EffectType.EFFECT_TYPE_NONE;

    private File videoFile;
    /**
     * Stream size from metadata, overwritten by readVideoInfo. These defaults matter only before
     * it runs.
     */
    private int videoWidth = 720;
    private int videoHeight = 1280;
    /**
     * Render size given to every filter through setSize. One side is 720 and the other keeps the
     * displayed aspect, as readVideoInfo works out.
     */
    private float previewWidth = 720;
    private float previewHeight = 1280;
    /**
     * Clip length in seconds. While it is zero, both export progress and the progress bar are
     * skipped.
     */
    private float videoDurationSeconds;

    private EffectAdapter effectAdapter;
    private List<EffectType> effects;
    private GlitchFilter renderer;
    private Dialog processingDialog;
    private RenderPipeline videoPipeline;
    private Handler handler = new Handler();
    /**
     * Marks a touch take made with a flagged effect and no Pro, so done still asks for an unlock
     * after a switch to a free effect. Each new pipeline clears it.
     */
    private boolean proPending = false;
    /**
     * Set by the mode dialog. True means record-on-touch with a one-shot player; false means a
     * looping preview and an offscreen export.
     */
    private boolean touchMode = false;
    /**
     * Encoder bits per second for the offscreen export. done overwrites it from the saved
     * preference.
     */
    private int bitrate = 4_000_000;
    private boolean exportFinished;
    private boolean modeChosen;
    private Timer progressTimer;
    /**
     * Recording end point of the touch-mode pipeline, looked up in onPrepared. It is null until
     * such a pipeline is prepared.
     */
    private RecordableRender recordFilter;
    /**
     * Current export thread. Each startExport interrupts the previous one before replacing it.
     */
    private Thread workerThread;
    private LinearLayoutManager layoutManager;

    /**
     * One fixed path in the work directory, written by the touch recorder and also by the
     * audio-less offscreen export, so each writer removes old content first.
     */
    private String getOutputPath() {
        return new File(app.getWorkDir(), MyApplication.tmpVideoNoAudioName).getAbsolutePath();
    }

    /**
     * Rebuilds the preview pipeline for the current touchMode with a fresh no-effect filter. The
     * mode dialog calls selectEffect(NONE) just before it, so currentEffect and renderer agree
     * afterwards.
     */
    private void setupPipeline() {
        proPending = false;
        // The old filter is detached from the previous pipeline before a new pipeline replaces it.
        if (videoPipeline != null) {
            videoPipeline.removeFilterRender(renderer);
        }
        // Starts with the no-effect filter. Unlike in selectEffect, it gets no setSize call here.
        renderer = EffectFactory.createProcessor(this, EffectType.EFFECT_TYPE_NONE);
        VideoBuilder builder = EZFilter.input(Uri.fromFile(videoFile));
        File outFile = new File(getOutputPath());
        // Leftover output is removed so that the recorder, when enabled, starts from no file.
        if (outFile.exists()) {
            outFile.delete();
        }
        // Only touch mode records the rendered preview, into the fixed output path.
        if (touchMode) {
            builder.enableRecord(outFile.getAbsolutePath(), true, false);
        }
        // The whole-video preview loops; touch mode plays once, so that reaching the end can
        // finish the take.
        builder.setLoop(!touchMode);
        builder = builder.addFilter(renderer);
        builder.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.e("VideoEffectActivity", "onPrepared");
                // The touch filter is found only once the media is prepared. If the pipeline holds
                // none, recordFilter stays null: touches then only move the effect center, and
                // the touch export stops with an error toast.
                if (touchMode) {
                    if (videoPipeline != null) {
                        VideoInput player = (VideoInput) videoPipeline.getStartPointRender();
                        player.pause();
                    }
                    for (GLRender filter : videoPipeline.getEndPointRenders()) {
                        if (filter instanceof RecordableRender) {
                            recordFilter = (RecordableRender) filter;
                        }
                    }
                }
            }
        });
        // In touch mode, reaching the end of the clip ends the take. The player is paused,
        // recording stops, and done runs on the UI thread, which either starts the export or asks
        // for an unlock.
        builder.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.e("VideoEffectActivity", "onCompletion");
                if (touchMode) {
                    if (videoPipeline != null) {
                        VideoInput player = (VideoInput) videoPipeline.getStartPointRender();
                        player.pause();
                    }
                    if (recordFilter != null) {
                        recordFilter.stopRecording();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            done();
                        }
                    });
                }
            }
        });
        // into() attaches the chain to the view and returns the pipeline. Later calls reach the
        // player through its start point and the recorder through its end points.
        videoPipeline = builder.into(mRenderView);

        mRenderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and UP drive recordFilter and the player only after onPrepared has set
                // recordFilter. Every other action just moves the effect center below.
                if (touchMode) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (videoPipeline != null && recordFilter != null) {
                            if (videoPipeline.getStartPointRender() instanceof VideoInput)
                                ((VideoInput) videoPipeline.getStartPointRender()).start();
                            if (!recordFilter.isRecording()) {
                                recordFilter.startRecording();
                            } else {
                                recordFilter.resumeRecording();
                            }
                        }
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (videoPipeline != null && recordFilter != null) {
                            if (videoPipeline.getStartPointRender() instanceof VideoInput)
                                ((VideoInput) videoPipeline.getStartPointRender()).pause();
                            if (recordFilter.isRecording()) {
                                recordFilter.pauseRecording();
                                recordFilter.flushRecording();
                            }
                        }
                    }
                    // Touching with a flagged effect and no Pro taints the take, even if the
                    // finger lifts before anything is recorded.
                    if (!proUnlocked && currentEffect.isFlagged()) {
                        proPending = true;
                    }
                }

                float x = event.getX();
                float y = event.getY();
                float viewWidth = v.getWidth();
                float viewHeight = v.getHeight();

                // The touch becomes 0..1 coordinates with y flipped, so 0 is the bottom edge. For
                // example, a touch at (180, 960) in a 720x1280 view gives px 0.25 and py 0.25.
                float px = x / viewWidth;
                float py = 1 - y / viewHeight;

                // The raw action is passed with the point, so the filter also sees DOWN, MOVE and
                // UP.
                renderer.setCenter(px, py, event.getAction());

                // The point is also stored in the effect's settings, which the export filter is
                // configured from. Reversible dot-matrix effects store the model matrix instead.
                EffectSettings configs = currentEffect.getProcessor();
                if (!currentEffect.isReversible()) {
                    configs.setTouchPoint(new PointF(px, py));
                } else {
                    if (renderer instanceof DotMatrixRenderer) {
                        configs.setModelMatrix(((DotMatrixRenderer) renderer).getModelMatrix());
                    }
                }

                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }

        });
    }

    /**
     * Pauses the preview, shows a modal progress dialog and starts a worker thread for one of two
     * export paths. done calls it after the unlock check and the bitrate choice.
     */
    private void startExport() {
        if (videoPipeline != null) {
            VideoInput player = (VideoInput) videoPipeline.getStartPointRender();
            player.pause();
        }

        // The dialog is non-cancelable and its cancel button is hidden, so only a worker's dismiss
        // closes it.
        processingDialog = new Dialog(this);
        processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (processingDialog.getWindow() != null) {
            processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            processingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = processingDialog.getWindow().getAttributes();
            lp.dimAmount = 0.7f;
            processingDialog.getWindow().setAttributes(lp);
        }
        processingDialog.setContentView(R.layout.dialog_processing);
        processingDialog.setCancelable(false);

        View cancelButton = processingDialog.findViewById(R.id.button_cancel);
        cancelButton.setVisibility(View.GONE);

        if (!proUnlocked) {
        }
        // The dialog is not shown over an activity that is already finishing.
        if (!isFinishing()) {
            processingDialog.show();
        }

        // Interrupt only sets the earlier thread's flag. This call does not wait for that thread
        // to end.
        if (workerThread != null) {
            workerThread.interrupt();
        }

        // Whole-video path: a separate filter, set up like the preview one, renders every frame of
        // the clip offscreen.
        if (!touchMode) {
            final GlitchFilter filter = EffectFactory.createProcessor(this, currentEffect);
            filter.setSize(previewWidth, previewHeight);
            filter.setAdvanceTime(true);
            if (currentEffect.isReversible() && filter instanceof DotMatrixRenderer) {
                ((DotMatrixRenderer) filter).setFrustumScale(previewHeight / previewWidth);
            }
            // The filter is configured through copy() instead of the object the preview filter
            // received.
            filter.applyConfig(currentEffect.getProcessor().copy());
            filter.onSetup();

            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each export gets a name from the current time in milliseconds, stored in the
                    // shared static field.
                    MyApplication.tmpVideoName = "GLITCHO_VID_" + System.currentTimeMillis() + ".mp4";
                    final File videoOutFile = new File(app.getWorkDir(), MyApplication.tmpVideoName);
                    try {
                        videoOutFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    final File videoNoAudioFile = new File(app.getWorkDir(), MyApplication.tmpVideoNoAudioName);

                    final File audioFile = new File(app.getWorkDir(), MyApplication.tmpAudioName);

                    // The audio-less and audio files are deleted first, so the existence check
                    // below sees only what this run's ffmpeg produced.
                    try {
                        videoNoAudioFile.delete();
                        audioFile.delete();

                        OffscreenVideo exporter = new OffscreenVideo(videoFile.getAbsolutePath(), bitrate);
                        exporter.addFilterRender(filter);
                        exporter.setVideoRenderListener(new OffscreenVideo.IVideoRenderListener() {
                            @Override
                            public void onFrameDraw(final long presentationTimeNs) {
                                // Progress is frame time over clip length. A frame at
                                // 4,500,000,000 ns in a 9 s clip gives 4.5 s and 50 percent.
                                float seconds = presentationTimeNs * 1.0f / 1000000000;
                                if (videoDurationSeconds > 0) {
                                    final int percent = (int) (seconds * 100 / videoDurationSeconds);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dialog may already be closed when the posted
                                            // update runs.
                                            if (processingDialog != null && processingDialog.isShowing()) {
                                                TextView textView = (TextView) processingDialog.findViewById(R.id.text);
                                                textView.setText(getResources().getString(R.string.text_processing) + " " + percent + "%");
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // save runs on this worker thread and writes the filtered video without
                        // audio before the ffmpeg steps start.
                        exporter.save(videoNoAudioFile.getAbsolutePath());

                        // Copies the source audio track without re-encoding. The branch below
                        // depends on whether the audio file exists afterwards.
                        MediaUtils.runFfmpeg(VideoEffectActivity.this, " -i " + videoFile.getAbsolutePath() +
                                " -vn -acodec copy -y " + audioFile.getAbsolutePath());
                        Log.e("ffff", "audio file " + audioFile.exists());
                        if (audioFile.exists()) {
                            // The new video stream is copied unchanged next to the audio. apad
                            // pads the audio, and -shortest ends the output at the shorter stream,
                            // which is the video.
                            MediaUtils.runFfmpeg(VideoEffectActivity.this, " -i " + videoNoAudioFile.getAbsolutePath() +
                                    " -i " + audioFile.getAbsolutePath() + " -af apad -map 0:v -map 1:a -c:v copy -shortest -y " + videoOutFile.getAbsolutePath());
                        } else {
                            // When no audio was extracted, the silent render becomes the output as
                            // it is.
                            MediaUtils.copyFile(videoNoAudioFile, videoOutFile);
                        }

                        // Back on the UI thread, the output path goes to the preview screen and
                        // the dialog closes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exportFinished = true;

                                Intent intent = new Intent(VideoEffectActivity.this, PreviewVideoActivity.class);
                                intent.putExtra("out_file", videoOutFile.getAbsolutePath());
                                processingDialog.dismiss();
                                startActivity(intent);

                                logEffectResult("Video", currentEffect.getLabel());
                            }
                        });
                    } catch (final Exception e) {
                        // Any failure in rendering, ffmpeg or copying ends in the same codec toast
                        // and closes the dialog.
                        logError(e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoEffectActivity.this, "Video/Audio codec is not supported!", Toast.LENGTH_SHORT).show();
                                processingDialog.dismiss();
                            }
                        });
                    }

                }
            });
        } else {
            // Touch path: the video was already recorded from the preview, so only the audio step
            // remains.
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a recorder there is nothing to mux, so the dialog is closed and the
                    // thread ends.
                    if (recordFilter == null) {
                        MediaUtils.showErrorToast(VideoEffectActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processingDialog.dismiss();
                            }
                        });
                        return;
                    }

                    // wait until the touch recording has stopped
                    while (recordFilter.isRecording()) ;
                    try {
                        // The file the touch recorder wrote, at the fixed output path.
                        File recordedFile = new File(getOutputPath());
                        MyApplication.tmpVideoName = "GLITCHO_VID_" + System.currentTimeMillis() + ".mp4";

                        final File audioFile = new File(app.getWorkDir(), MyApplication.tmpAudioName);
                        final File outFile = new File(app.getWorkDir(), MyApplication.tmpVideoName);
                        outFile.createNewFile();

                        // Removed first so that the existence test after extraction sees only this
                        // run's output.
                        audioFile.delete();
                        MediaUtils.runFfmpeg(VideoEffectActivity.this, " -i " + videoFile.getAbsolutePath() +
                                " -vn -acodec copy -y " + audioFile.getAbsolutePath());
                        if (audioFile.exists()) {
                            // Same mux as the whole-video path: the recorded video is copied, and
                            // the padded source audio is cut to its length.
                            MediaUtils.runFfmpeg(VideoEffectActivity.this, " -i " + recordedFile.getAbsolutePath() +
                                    " -i " + audioFile.getAbsolutePath() + " -af apad -map 0:v -map 1:a -c:v copy -shortest -y " + outFile.getAbsolutePath());
                        } else {
                            MediaUtils.copyFile(recordedFile, outFile);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The preview opens two seconds after the mux finishes; the dialog
                                // stays up until then.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exportFinished = true;

                                        Intent intent = new Intent(VideoEffectActivity.this, PreviewVideoActivity.class);
                                        intent.putExtra("out_file", outFile.getAbsolutePath());
                                        startActivity(intent);
                                        processingDialog.dismiss();
                                        logEffectResult("Video", currentEffect.getLabel());
                                    }
                                }, 2000);
                            }
                        });

                    } catch (final Exception e) {
                        logError(e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoEffectActivity.this, "Video/Audio codec is not supported!", Toast.LENGTH_SHORT).show();
                                processingDialog.dismiss();
                            }
                        });
                    }

                }
            });
        }
        // Both paths start here, and the caller returns without waiting for the thread.
        workerThread.start();
    }

    private void readVideoInfo() {
        MediaUtil.Metadata videoInfo = MediaUtil.getMetadata(videoFile.getAbsolutePath());
        videoWidth = videoInfo.width;
        videoHeight = videoInfo.height;
        int rotation = videoInfo.rotation;
        // For 90/270 rotation the width is fixed at 720 and the height follows the shown (turned)
        // aspect: a 1920x1080 stream gives 720 x 1280. Otherwise the height is fixed: a 1280x720
        // stream gives 1280 x 720.
        if (rotation == 270 || rotation == 90) {
            previewWidth = 720f;
            previewHeight = previewWidth * videoWidth / videoHeight;
        } else {
            previewHeight = 720f;
            previewWidth = previewHeight * videoWidth / videoHeight;
        }
        // The metadata duration is treated as milliseconds, so 12500 becomes 12.5 seconds.
        videoDurationSeconds = videoInfo.duration / 1000f;
    }

    /**
     * Builds a new adapter for the current effects list, and marks and scrolls to the selected
     * effect when that effect is in the list.
     */
    private void setupEffectList() {
        int position = -1;
        // If codes repeat, the last match wins. position stays -1 when the category leaves out the
        // current effect.
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getCode() == currentEffect.getCode()) {
                position = i;
            }
        }
        if (position > -1) {
            effects.get(position).setEnabled(true);
        }

        effectAdapter = new EffectAdapter(this, effects);
        effectAdapter.setPremium(true);
        mEffectList.setAdapter(effectAdapter);
        if (position > -1) {
            mEffectList.scrollToPosition(position);
        }
        // Taps go to selectEffect, which decides between swapping the filter and toggling
        // settings.
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectType effect) {
                selectEffect(effect);
            }
        });
    }

    /**
     * Selecting a different effect replaces the pipeline's filter with a new one. Tapping the
     * current effect, when its code is above zero, only toggles its settings panel.
     */
    private void selectEffect(EffectType effect) {
        // Until the first pipeline exists there is nothing to swap. The first mode-dialog call
        // lands here.
        if (videoPipeline == null) {
            return;
        }
        // An effect with code zero or less always falls through, so selecting it again rebuilds
        // its filter.
        if (effect.getCode() > 0 && currentEffect.getCode() == effect.getCode()) {
            if (effect.getProcessor().hasControls()) {
                if (mEffectSettingLayout.getVisibility() == View.GONE) {
                    mEffectSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    mEffectSettingLayout.setVisibility(View.GONE);
                }
            }
            return;
        }

        mEffectSettingLayout.setVisibility(View.GONE);

        // Only the chosen effect is left marked enabled before the list redraws.
        for (EffectType e : effects) {
            e.setEnabled(false);
        }
        effect.setEnabled(true);

        effectAdapter.refresh();

        currentEffect = effect;

        mUnlockFilterText.setText("Unlock " + currentEffect.getLabel() + " by upgrading to Pro");

        mUnlockProLayout.setVisibility(View.GONE);
        // The upgrade prompt shows for a flagged effect without Pro; the effect is still applied
        // to the preview.
        if (currentEffect.isFlagged() && !proUnlocked) {
            mUnlockProLayout.setVisibility(View.VISIBLE);
        }

        // Order: remove the old filter, then build, size and configure the new one, and only then
        // add it to the pipeline.
        videoPipeline.removeFilterRender(renderer);
        renderer = EffectFactory.createProcessor(this, effect);
        renderer.setSize(previewWidth, previewHeight);
        renderer.setAdvanceTime(true);
        // Reversible effects are treated as DotMatrixRenderer and get the height-to-width ratio; a
        // 720x1280 preview gives about 1.78.
        if (effect.isReversible()) {
            ((DotMatrixRenderer) renderer).setFrustumScale(previewHeight / previewWidth);
        }
        renderer.applyConfig(effect.getProcessor());
        videoPipeline.addFilterRender(renderer);

        // The touch-mode player is paused between touches, so a render is requested to show the
        // new filter right away.
        if (touchMode) {
            mRenderView.requestRender();
        }

        // The settings panel is rebuilt for the new effect's settings object.
        showEffectSettings(currentEffect.getProcessor());

        logEffectPicked("Video", currentEffect.getLabel());
    }

    /**
     * Either choice resets the effect to none and rebuilds the pipeline in that mode. With
     * cancelable true, an extra button closes the dialog and keeps the current pipeline.
     */
    private void showModeChoiceDialog(boolean cancelable) {
        final Dialog dialog = new Dialog(this);

        MediaUtils.setupDialogWindow(dialog, R.layout.dialog_select_mode, false);

        dialog.findViewById(R.id.layout_all_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeChosen = true;
                touchMode = false;
                // selectEffect runs while the old pipeline still exists; setupPipeline then
                // removes that filter from the old pipeline.
                selectEffect(EffectType.EFFECT_TYPE_NONE);
                setupPipeline();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.layout_touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeChosen = true;
                touchMode = true;
                selectEffect(EffectType.EFFECT_TYPE_NONE);
                setupPipeline();
                dialog.dismiss();
            }
        });

        Button button = (Button) dialog.findViewById(R.id.button_cancel);
        if (cancelable) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
        dialog.show();
    }

    protected int getLayoutResId() {
        return R.layout.activity_video_effect;
    }

    @Override
    public void onCategorySelected(EffectCategory category, boolean fromTab) {
        // The horizontal layout manager is installed only on the initial call, which also forces
        // ALL; tab calls just swap the list.
        if (!fromTab) {
            mEffectList.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEffectList.setLayoutManager(layoutManager);
            category = EffectCategory.ALL;
        }
        // Each call replaces the list and the adapter, so the selection marks are worked out again
        // in setupEffectList.
        effects = getVisibleEffects(true, false, category);
        setupEffectList();
    }

    @Override
    protected void onFloatChanged(String id, float value) {
        // Control changes go straight to the live preview filter. Before the first pipeline,
        // renderer is null and the change is dropped.
        if (renderer != null) {
            renderer.setFloat(id, value);
        }
    }

    @Override
    protected void onIntChanged(String id, int value) {
        if (renderer != null) {
            renderer.setInt(id, value);
        }
    }

    @Override
    protected void onColorChanged(String id, float[] value) {
        if (renderer != null) {
            renderer.setVec3(id, value);
        }
    }

    void back() {
        onBackPressed();
    }

    public void done() {
        // proPending keeps a touch take locked even when the current effect is now free.
        if ((currentEffect.isFlagged() || proPending) && !proUnlocked) {
            showUnlockFilterDialog(currentEffect.getLabel());
            return;
        }

        if (isFinishing()) {
            return;
        }
        // Stopping here ends a touch take early; the touch worker then waits for isRecording to
        // turn false.
        if (recordFilter != null) {
            recordFilter.stopRecording();
        }

        if (!touchMode) {
            // Index 0, 1 and 2 map to 4, 8 and 16 Mbit/s. Any other index keeps the previous
            // bitrate.
            int bitrateIndex = PreferenceHelper.getBitrateIndex(this);
            if (bitrateIndex == 0) {
                bitrate = 4_000_000;
            } else if (bitrateIndex == 1) {
                bitrate = 8_000_000;
            } else if (bitrateIndex == 2) {
                bitrate = 16_000_000;
            }
            Log.e("ffff", "output bitrate: " + bitrate);
        }

        startExport();
    }

    /**
     * Toggles the effect panel. Hiding it also closes the settings panel, and the button's
     * rotation shows the state.
     */
    void hideFilters() {
        if (mEffectsLayout.getVisibility() == View.VISIBLE) {
            mEffectsLayout.setVisibility(View.GONE);
            mEffectSettingLayout.setVisibility(View.GONE);
            mHideButton.setRotation(180);
        } else {
            mEffectsLayout.setVisibility(View.VISIBLE);
            mHideButton.setRotation(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always goes through a confirmation; only the yes action finishes the activity.
        MediaUtils.showConfirmDialog(this, "Are you sure?", getResources().getString(android.R.string.yes), getResources().getString(android.R.string.no), new Runnable() {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during the preview and the export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String videoPath = getIntent().getStringExtra("video_file");
        // Without a video path there is nothing to edit, so the activity closes before any view is
        // set up.
        if (videoPath == null) {
            ToastUtils.makeText(this, R.string.text_an_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoFile = new File(videoPath);
        // Runs before any filter is built, so previewWidth and previewHeight are ready for
        // setSize.
        readVideoInfo();

        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        currentEffect = EffectType.EFFECT_TYPE_NONE;

        if (!app.showWatchAd) {
            mWatchAdText.setVisibility(View.GONE);
        }

        // Not cancelable: no pipeline exists until a mode is chosen.
        showModeChoiceDialog(false);
        onCategorySelected(EffectCategory.ALL, false);
        populateCategoryTabs(mCategoryLayout, true);

        updateBannerVisibility(false);
    }

    /**
     * Runs on the main thread. It clears the flags in the list, hides the banner and the unlock
     * prompt, and sets proUnlocked so that done and the touch handler stop asking.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProUnlockedEvent proUnlockedEvent) {
        if (effects != null) {
            for (EffectType e : effects) {
                e.setFlagged(false);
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

    /**
     * Pauses playback and cancels the progress timer; onResume creates a new timer.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (videoPipeline != null) {
            VideoInput player = (VideoInput) videoPipeline.getStartPointRender();
            player.pause();
        }

        mEffectList.setVisibility(View.VISIBLE);

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback restarts only while no export dialog is showing, and never in touch mode, where
        // touches start and pause the player.
        if ((processingDialog == null || !processingDialog.isShowing())) {
            if (!touchMode) {
                if (videoPipeline != null) {
                    VideoInput player = (VideoInput) videoPipeline.getStartPointRender();
                    player.start();
                }
            }
        }

        // Polls every 100 ms on the Timer thread. The position in milliseconds divided by duration
        // times ten gives a percent: 6000 ms of a 12 s clip gives 50.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (videoDurationSeconds > 0 && videoPipeline != null) {
                        if (videoPipeline.getStartPointRender() instanceof VideoInput) {
                            VideoInput player = (VideoInput) videoPipeline.getStartPointRender();
                            if (player.getMediaPlayer() != null) {
                                int progress = (int) (player.getMediaPlayer().getCurrentPosition() / (videoDurationSeconds * 10));
                                mVideoProgressBar.setProgress(progress);
                            }
                        }
                    }
                }
            }, 100, 100);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unlocks only the current effect, not Pro, and hides its upgrade prompt.
     */
    @Override
    protected void onAdRewarded() {
        super.onAdRewarded();
        ToastUtils.makeText(this, currentEffect.getLabel() + " is unlocked!", Toast.LENGTH_SHORT).show();
        currentEffect.setFlagged(false);
        effectAdapter.refresh();
        mUnlockProLayout.setVisibility(View.GONE);
    }

    void showModeDialog() {
        showModeChoiceDialog(true);
    }

    void unlockPro() {
        showUnlockFilterDialog(currentEffect.getLabel());
    }

    void watchAnAd() {
        requestAd(new AdCallback() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdRewarded() {
                // The reward is ignored once the activity is finishing. Otherwise the view updates
                // are posted to the UI thread.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VideoEffectActivity.this.onAdRewarded();
                    }
                });
            }

            @Override
            public void onAdFailed() {
                ToastUtils.makeText(getApplicationContext(), "Cannot load ad!", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

}
