/*
 * Takes one PreviewVideoActivity through its whole life on an ffmpeg clip with audio. The steps
 * are: back before saving, saving to the default and then to a picked folder, sharing, handing the
 * clip to the editor, and back after saving. It reuses saveWith and onlyFile from
 * PreviewImageAndGifTest and clip from VideoEffectActivityTest, so its save steps match the
 * picture preview's.
 */
package com.fenrilor.glitch;

import static com.fenrilor.glitch.BaseScreensTest.idle;
import static com.fenrilor.glitch.PreviewImageAndGifTest.onlyFile;
import static com.fenrilor.glitch.PreviewImageAndGifTest.saveWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.fenrilor.glitch.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The video preview from its own Intent ("out_file"), on a clip made with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    @Test
    public void previewSavesSharesEditsAndAsksBeforeDiscarding() throws Exception {
        // The permission is granted before any save, as in the picture preview's save test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, Pictures lies in the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The clip lasts 1 s with an AAC track, and its size, duration and rotation are registered
        // for the metadata shadow.
        File clip = VideoEffectActivityTest.clip("GLITCHO_VID_1.mp4", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class)
                .putExtra("out_file", clip.getAbsolutePath());
        PreviewVideoActivity preview = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
        assertFalse(preview.isFinishing());

        preview.onBackPressed();   // not saved yet: asks, and "no" stays
        // Cancel keeps the unsaved clip on screen, so back alone must not finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertFalse(preview.isFinishing());

        File defaultDir = new File(PreferenceHelper.getSavePath(preview));
        saveWith(preview, 0);
        // The same byte length as the clip means the save copied the file unchanged.
        assertEquals(clip.length(), onlyFile(defaultDir).length());
        File picked = new File(defaultDir, "picked");
        assertTrue(picked.mkdirs());
        saveWith(preview, 1);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) shadowOf(chooser).getView()).performItemClick(null, 1, 1);   // "..", then "picked"
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(clip.length(), onlyFile(picked).length());
        // The picked folder is now the stored save path.
        assertEquals(picked.getAbsolutePath(), PreferenceHelper.getSavePath(preview));

        preview.findViewById(R.id.button_share).performClick();
        idle();
        // Share starts a chooser whose EXTRA_INTENT holds the send; the stream is a content URI
        // from the app's provider.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fenrilor.glitch.provider", uri.getScheme() + "://" + uri.getAuthority());

        preview.findViewById(R.id.button_edit).performClick();
        idle();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoEffectActivity.class.getName(), edit.getComponent().getClassName());
        // Edit reopens the effect screen on the file path that arrived as out_file, passed under
        // the video_file key.
        assertEquals(clip.getAbsolutePath(), edit.getStringExtra("video_file"));

        preview.onBackPressed();   // saved: leaves without asking
        assertTrue(preview.isFinishing());
    }
}
