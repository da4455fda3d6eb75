/*
 * Runs PreviewImageAndGifActivity under Robolectric on real picture files written by an ffmpeg
 * process, and checks saving, sharing and leaving the screen. make writes the input into the app's
 * images dir. open starts the screen with the path and GIF flag as extras, then waits for the
 * picture to load. saveWith and onlyFile are the save steps, and PreviewVideoActivityTest reuses
 * them.
 */
package com.fenrilor.glitch;

import static com.fenrilor.glitch.BaseScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrilor.glitch.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The photo/GIF preview, from its own Intent, on a JPEG and a GIF made with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageAndGifTest {

    /** A picture made with ffmpeg in the app's images dir, as the editor leaves it. */
    static File make(String name, String frames) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(((MyApplication) app).getImagesDir(), name);
        // ffmpeg must be on the PATH. lavfi's testsrc pattern at 32x24 and 5 frames per second
        // supplies the pixels, -frames:v sets the frame count (1 for the JPEG, 3 for the GIF), and
        // ffmpeg picks the output format from the file's extension.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=32x24:rate=5", "-frames:v", frames, file.getAbsolutePath()).inheritIO().start();
        // A non-zero exit means ffmpeg failed; inheritIO has already sent its error text to the
        // test output.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    static PreviewImageAndGifActivity open(File file, boolean gif) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageAndGifActivity.class)
                .putExtra("image_path", file.getAbsolutePath()).putExtra("is_gif", gif);
        PreviewImageAndGifActivity preview =
                Robolectric.buildActivity(PreviewImageAndGifActivity.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.image_view);
        // The picture loads asynchronously, so this polls up to 250 rounds of 20 ms, about 5 s,
        // calling idle() each round; if no drawable has appeared by then, the assert below fails.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());
        return preview;
    }

    /** Taps an item of the save sheet. */
    static void saveWith(Activity preview, int item) {
        // Item indices follow the sheet's order: in these tests, 0 saves into the default folder
        // and 1 opens the folder chooser.
        preview.findViewById(R.id.button_save).performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    static File onlyFile(File dir) {
        // Filtering with isFile skips subfolders, so the "picked" folder made later inside the
        // default folder does not count as a second file.
        File[] files = dir.listFiles(File::isFile);
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void jpegIsSavedToTheDefaultFolderThenToAPickedOneWhichIsRemembered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File jpeg = make("GLITCHO_TMP_IMG.jpg", "1");
        PreviewImageAndGifActivity preview = open(jpeg, false);
        File defaultDir = new File(PreferenceHelper.getSavePath(preview));

        saveWith(preview, 0);
        File copy = onlyFile(defaultDir);
        assertTrue(copy.getName().endsWith(".jpg"));
        // An equal length shows the file was copied as it is, not re-encoded.
        assertEquals(jpeg.length(), copy.length());

        File picked = new File(defaultDir, "picked");
        assertTrue(picked.mkdirs());
        saveWith(preview, 1);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = (ListView) shadowOf(chooser).getView();
        folders.performItemClick(null, 1, 1);   // "..", then "picked"
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(jpeg.length(), onlyFile(picked).length());
        // The chosen folder becomes what getSavePath returns, the same call that gave defaultDir
        // above.
        assertEquals(picked.getAbsolutePath(), PreferenceHelper.getSavePath(preview));

        preview.onBackPressed();   // saved: leaves without asking
        assertTrue(preview.isFinishing());
    }

    @Test
    public void gifIsSharedThroughTheFileProviderAndBackAsksBeforeDiscarding() throws Exception {
        File gif = make("GLITCHO_TMP_GIF.gif", "3");
        PreviewImageAndGifActivity preview = open(gif, true);

        preview.findViewById(R.id.button_share).performClick();
        idle();
        // Share starts a chooser, and the ACTION_SEND it wraps rides in its EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The GIF goes out as a content URI under the app's provider authority rather than as a
        // file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenrilor.glitch.provider", uri.getAuthority());

        // Nothing was saved, so back opens a confirm dialog, and the screen stays open until its
        // OK button is tapped.
        preview.onBackPressed();
        assertFalse(preview.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();   // Discard
        assertTrue(preview.isFinishing());
        // Discarding closes the screen but leaves the source GIF on disk.
        assertTrue(Files.exists(gif.toPath()));
    }

    @Test
    public void missingImagePathClosesTheScreen() {
        // With no extras there is no image path, and the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PreviewImageAndGifActivity.class).setup().get().isFinishing());
    }
}
