/*
 * Preview screen for a rendered video whose path arrives as the intent extra out_file. The file
 * plays in an ExoMedia VideoView that restarts when it reaches the end. After any playback error
 * it is prepared again one second later through retryHandler, which onDestroy empties. The bound
 * buttons open the effect editor, save a copy, share or go back. As on the image preview, a
 * successful save fills savedFile and sets saved, which buttonShare and onBackPressed then read.
 */
package com.fenrilor.glitch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.PreferenceHelper;
import com.fenrilor.glitch.util.ToastUtils;
import com.obsez.android.lib.filechooser.ChooserDialog;

import org.michaelbel.bottomsheet.BottomSheet;

import java.io.File;
import java.io.IOException;

public class PreviewVideoActivity extends ProUpgradeActivity {

    VideoView mVideoView;

    /**
     * The source file, never replaced by the saved copy, so editing always starts from it.
     */
    private File videoFile;
    private File savedFile;
    /**
     * Created along with the activity on the main thread, so the retries run there as well.
     */
    private Handler retryHandler = new Handler();
    private boolean saved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);

        String outputFile = getIntent().getStringExtra("out_file");
        videoFile = new File(outputFile);
        // A missing file shows an error toast and closes the screen instead of starting the
        // player.
        if(videoFile.exists()) {
            setupPlayer();
            mVideoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(Exception e) {

                    // Each error schedules one more setupPlayer call after 1000 ms, so a file that
                    // never plays keeps retrying once a second until onDestroy clears the queue.
                    // Returning true marks the error as handled.
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupPlayer();
                        }
                    },1000);
                    return true;
                }
            });

        } else {
            MediaUtils.showErrorToast(this);
            finish();
        }

        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Restarting on completion makes playback loop.
                mVideoView.restart();
            }
        });

        maybeShowAd();

        updateBannerVisibility(false);
    }

    /**
     * Sets the source and starts playback once the player reports that it is prepared. The error
     * listener calls this again for each retry.
     */
    private void setupPlayer() {
        Uri uri = Uri.fromFile(videoFile);
        mVideoView.setVideoURI(uri);
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden, and onResume does not start it again.
        mVideoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retries, which would otherwise keep preparing the player of a closed screen.
        retryHandler.removeCallbacksAndMessages(null);
    }

    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(!saved) {
            // The second action does nothing, so only the discard choice finishes the screen.
            MediaUtils.showConfirmDialog(this, getResources().getString(R.string.text_unsaved_video),
                    getResources().getString(R.string.discard), getResources().getString(android.R.string.no), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // nothing to do
                }
            }, true);
        } else {
            super.onBackPressed();
        }
    }

    void editVideo() {
        Intent intent = new Intent(PreviewVideoActivity.this, VideoEffectActivity.class);
        // Passes the source path under video_file, not the saved copy.
        intent.putExtra("video_file", videoFile.getAbsolutePath());
        startActivity(intent);
    }

    void saveToGallery() {
        // Without permission the user is told and asked for it, and the save must then be started
        // again with a new tap.
        if (PermissionHelper.hasStoragePermission(this)) {
            final String folder = PreferenceHelper.getSavePath(this);

            BottomSheet.Builder saveSheet = new BottomSheet.Builder(this);
            saveSheet.setTitle("Save video to " + folder + "/");
            saveSheet.setTitleMultiline(true);
            saveSheet.setItems(
                    new String[]{"Save", "Change default path & save ..."},
                    new int[]{R.drawable.ic_save_black, R.drawable.ic_more_black},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 saves into the default folder. Index 1 opens the folder
                            // chooser first.
                            if (which == 0) {
                                try {
                                    savedFile = MediaUtils.saveVideo(PreviewVideoActivity.this, folder, videoFile.getAbsolutePath());
                                    saved = true;
                                    ToastUtils.makeText(PreviewVideoActivity.this, "Saved in " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    saved = true;
                                    promptRatingIfNeeded();
                                } catch (IOException ex) {
                                    ToastUtils.makeText(PreviewVideoActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }
                            } else if (which == 1) {
                                ChooserDialog folderChooser = new ChooserDialog(PreviewVideoActivity.this);
                                // Lists directories only.
                                folderChooser.withFilter(true, false);
                                folderChooser.withStartFile(folder);
                                folderChooser
                                        .withChosenListener(
                                                new ChooserDialog.Result() {
                                                    @Override
                                                    public void onChoosePath(
                                                            String selectedPath, File path) {
                                                        try {
                                                            savedFile = MediaUtils.saveVideo(PreviewVideoActivity.this, selectedPath, videoFile.getAbsolutePath());
                                                            // Stored only after saveVideo has returned, since an
                                                            // IOException skips this line.
                                                            PreferenceHelper.setSavePath(PreviewVideoActivity.this, selectedPath);
                                                            saved = true;
                                                            ToastUtils.makeText(PreviewVideoActivity.this,
                                                                    "Saved in " + savedFile.getAbsolutePath(),
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                            saved = true;
                                                            promptRatingIfNeeded();
                                                        } catch (IOException ex) {
                                                            ToastUtils.makeText(PreviewVideoActivity.this, ex.getMessage(), Toast.LENGTH_SHORT)
                                                                    .show();
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });
                                folderChooser.displayPath(true);
                                folderChooser.build();
                                folderChooser.show();
                            }
                        }
                    });
            saveSheet.setWindowDimming(200);
            saveSheet.show();
        } else {
            ToastUtils.makeText(this,
                    "Storage permission is needed to save the videos",
                    Toast.LENGTH_SHORT).show();
            requestStoragePermission();
        }
    }

    void buttonShare() {

        // Shares the saved copy when there is one, otherwise the source. The authority must match
        // the app's FileProvider declaration.
        Uri uri = FileProvider.getUriForFile(PreviewVideoActivity.this,
                "com.fenrilor.glitch.provider",
                savedFile != null ? savedFile : videoFile);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The MIME type is fixed to MP4 whatever the file holds.
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.text_share)));

    }
}
