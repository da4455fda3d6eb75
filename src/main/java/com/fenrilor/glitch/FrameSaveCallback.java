package com.fenrilor.glitch;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import cn.ezandroid.ezfilter.core.output.BitmapOutput;

/**
 * Writes the captured frame as a quality-90 JPEG, then passes the next index to the UI thread. If
 * the file cannot be opened, nextIndex keeps the same index and that frame is tried again.
 */
class FrameSaveCallback implements BitmapOutput.BitmapOutputCallback {

    final FrameSaveTask task;

    FrameSaveCallback(FrameSaveTask frameSaveTask) {
        task = frameSaveTask;
    }

    public void bitmapOutput(Bitmap bitmap) {
        Log.e("ffff", "[gif] bitmap output " + task.frameIndex);

        final ManualGifActivity activity = task.activity;

        // After a cancel the bitmap is dropped and the chain ends.
        if (!activity.saving) return;

        int nextIndex = task.frameIndex;
        final File file = new File(activity.app.getImagesDir(), task.fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            nextIndex += 1;
            Log.e("ffff", "[gif] bitmap output next update + 1 = " + nextIndex);
        } catch (IOException e) {
            activity.logError(e.getMessage());
            e.printStackTrace();
            Log.e("ffff", "[gif] exception = " + e.getMessage());
        }
        activity.runOnUiThread(new FrameSaveUiUpdate(this, nextIndex));
    }
}
