/*
 * Preview screen for a still image or GIF whose path and kind arrive as the intent extras
 * image_path and is_gif. Glide shows the file, and the bound buttons lead to editing (still images
 * only), saving, sharing or going back. Both save paths put the copy in savedFile and set saved.
 * shareMedia sends savedFile when it is present, and onBackPressed asks before discarding while
 * saved is false. The save sheet either uses the stored default folder or lets the user pick one,
 * which then becomes the new default.
 */
package com.fenrilor.glitch;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.PreferenceHelper;
import com.fenrilor.glitch.util.ToastUtils;
import com.obsez.android.lib.filechooser.ChooserDialog;

import org.michaelbel.bottomsheet.BottomSheet;

import java.io.File;
import java.io.IOException;

public class PreviewImageAndGifActivity extends ProUpgradeActivity {

    /**
     * Assigned by the generated view binding during ButterKnife.bind, so these fields are null
     * before that call.
     */
    ImageView mImageView;
    Button mEditButton;

    private String imagePath;
    /**
     * Null until a save succeeds. A later successful save replaces it.
     */
    private File savedFile;
    /**
     * Stays false after a failed save, so leaving the screen still asks for confirmation.
     */
    private boolean saved;
    private boolean isGif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("image_path");
        isGif = getIntent().getBooleanExtra("is_gif", false);

        // Without a path there is nothing to show. The return keeps the rest of setup from running
        // on the finishing screen.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }

        if(isGif) {
            mEditButton.setVisibility(View.GONE);
        }

        RequestBuilder<Drawable> request = Glide.with(this)
                .load(new File(imagePath));
        // Both caches are skipped so the file is decoded from disk every time. A path reused for
        // newer content would otherwise show an older cached picture.
        request.apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
        request.into(mImageView);

        maybeShowAd();

        updateBannerVisibility(false);
    }

    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(!saved) {
            // For a GIF the text ends in " GIF?". Otherwise it ends in the lowercased photo string
            // followed by "?".
            String message = getString(R.string.text_unsaved) + " " + (isGif ? "GIF" : getResources().getString(R.string.text_photo).toLowerCase()) + "?";
            MediaUtils.showConfirmDialog(this, message,
                    getResources().getString(R.string.discard), getResources().getString(android.R.string.no), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, null, true);
        } else {
            // After a successful save the screen closes without asking.
            super.onBackPressed();
        }
    }

    void editPhoto() {
        Intent intent = new Intent(this, ImageFilterActivity.class);
        // The editor receives the source path, not the saved copy.
        intent.putExtra("selected_image_path", imagePath);
        startActivity(intent);
    }

    void saveToGallery() {
        // Without permission the user is told and asked for it, and the save must then be started
        // again with a new tap.
        if (PermissionHelper.hasStoragePermission(this)) {
            final String folder = PreferenceHelper.getSavePath(this);

            BottomSheet.Builder saveSheet = new BottomSheet.Builder(this);
            // Example: folder Pictures gives the title "Save Image to Pictures/", or "Save GIF to
            // Pictures/" for a GIF.
            saveSheet.setTitle("Save "+ (isGif ? "GIF" : "Image") +" to " + folder + "/");
            saveSheet.setTitleMultiline(true);
            saveSheet.setItems(
                    new String[]{"Save", "Change default path & save ..."},
                    new int[]{R.drawable.ic_save_black, R.drawable.ic_more_black},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the first item, Save, which uses the current default
                            // folder. Index 1 opens the folder chooser.
                            if (which == 0) {
                                try {
                                    if(PreviewImageAndGifActivity.this.isGif) {
                                        savedFile = MediaUtils.saveGif(PreviewImageAndGifActivity.this, folder, imagePath);
                                    } else {
                                        savedFile = MediaUtils.saveImage(PreviewImageAndGifActivity.this, folder, imagePath);
                                    }
                                    saved = true;
                                    ToastUtils.makeText(PreviewImageAndGifActivity.this, "Saved in " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    saved = true;
                                    promptRatingIfNeeded();
                                } catch (IOException ex) {
                                    ToastUtils.makeText(PreviewImageAndGifActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }
                            } else if (which == 1) {
                                ChooserDialog folderChooser = new ChooserDialog(PreviewImageAndGifActivity.this);
                                // Lists directories only, since the choice is a save target.
                                folderChooser.withFilter(true, false);
                                folderChooser.withStartFile(folder);
                                folderChooser
                                        .withChosenListener(
                                                new ChooserDialog.Result() {
                                                    @Override
                                                    public void onChoosePath(
                                                            String selectedPath, File path) {
                                                        try {
                                                            if(isGif) {
                                                                savedFile = MediaUtils.saveGif(PreviewImageAndGifActivity.this, selectedPath, imagePath);
                                                            } else {
                                                                savedFile = MediaUtils.saveImage(PreviewImageAndGifActivity.this, selectedPath, imagePath);
                                                            }
                                                            // The default folder changes only after the copy has
                                                            // succeeded, because an IOException skips this line.
                                                            PreferenceHelper.setSavePath(PreviewImageAndGifActivity.this, selectedPath);
                                                            saved = true;
                                                            ToastUtils.makeText(PreviewImageAndGifActivity.this,
                                                                    "Saved in " + savedFile.getAbsolutePath(),
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                            saved = true;
                                                            promptRatingIfNeeded();
                                                        } catch (IOException ex) {
                                                            ToastUtils.makeText(PreviewImageAndGifActivity.this, ex.getMessage(), Toast.LENGTH_SHORT)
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
        shareMedia();
    }


    void shareMedia() {

        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(PreviewImageAndGifActivity.this,
                "com.fenrilor.glitch.provider",
                savedFile != null ? savedFile : new File(imagePath));

        Intent shareIntent;
        // Only the MIME type differs between the two branches.
        if(isGif) {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/gif");
        } else {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.text_share)));

    }
}
