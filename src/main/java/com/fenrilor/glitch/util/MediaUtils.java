/*
 * Copies finished videos, images and GIFs into a chosen directory under a timestamped name and
 * asks the media scanner to index them, runs a bundled ffmpeg binary from the cache directory, and
 * builds confirmation dialogs, toasts, store and share intents. installFfmpeg copies the raw
 * resource into the cache directory and marks it executable, and runFfmpeg launches that same
 * file, so installation must happen first. The save methods and copyRawResource rely on the copy
 * helpers at the end of the class, which report failure differently: copyFile and copyStreamToFile
 * throw, while copyStream and openOutputStream only log and carry on.
 */
package com.fenrilor.glitch.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrilor.glitch.ProUpgradeActivity;
import com.fenrilor.glitch.R;
import com.fenrilor.glitch.SubscriptionDetailsActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("all")
public class MediaUtils {

    /**
     * Copies a video file to external storage.
     * @param context context
     * @param videoPath path of video file
     * @throws IOException Exception
     */
    public static File saveVideo(Activity context, String dirPath, String videoPath) throws IOException {
        // The name carries the milliseconds, so a second save in the same second gets a name of
        // its own instead of truncating the first copy.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        File sourceFile = new File(videoPath);
        String videoFilename = "GLITCHO_VID_" + timeStamp + ".mp4";
        File outputDir = new File(dirPath);
        //noinspection ResultOfMethodCallIgnored
        outputDir.mkdirs();
        // If mkdirs failed, opening this file inside copyFile throws FileNotFoundException, which
        // leaves the method before any scan is requested.
        File videoOutNewFile = new File(outputDir, videoFilename);
        // Copy video file
        copyFile(sourceFile, videoOutNewFile);

        // Broadcast intent to add the video to sdcard
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Both the broadcast and the MediaScannerConnection call ask the media scanner to index
        // the new file; the scan runs asynchronously, with a null MIME-type array and no
        // completion callback.
        Uri contentUri = Uri.fromFile(videoOutNewFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{videoOutNewFile.toString()}, null, null);
        // The returned File is the new copy; the source file stays where it was.
        return videoOutNewFile;
    }

    /**
     * Copies an image file to external storage.
     * @param activity context
     * @param imgPath path of img file
     * @throws IOException Exception
     */
    public static File saveImage(Activity activity, String dirPath, String imgPath) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        File sourceFile = new File(imgPath);
        // Only the prefix and extension differ from saveVideo; the extension is always .jpg,
        // whatever format the source bytes hold.
        String imgFilename = "GLITCHO_IMG_" + timeStamp + ".jpg";
        File outputDir = new File(dirPath);
        //noinspection ResultOfMethodCallIgnored
        outputDir.mkdirs();
        File imgOutNewFile = new File(outputDir, imgFilename);
        // Copy img file
        copyFile(sourceFile, imgOutNewFile);

        // Broadcast intent to add the image to sdcard
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(imgOutNewFile);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{imgOutNewFile.toString()}, null, null);
        return imgOutNewFile;
    }

    /**
     * Copies a gif file to external storage.
     * @param activity context
     * @param gifPath path of gif file
     * @throws IOException Exception
     */
    public static File saveGif(Activity activity, String dirPath, String gifPath) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        File sourceFile = new File(gifPath);
        // Same flow as saveImage with a GIF prefix and extension; the bytes are copied unchanged,
        // with no conversion.
        String gifFileName = "GLITCHO_GIF_" + timeStamp + ".gif";
        File outputDir = new File(dirPath);
        //noinspection ResultOfMethodCallIgnored
        outputDir.mkdirs();
        File gifOutNewFile = new File(outputDir, gifFileName);
        // Copy gif file
        copyFile(sourceFile, gifOutNewFile);

        // Broadcast intent to add the gif to sdcard
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(gifOutNewFile);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{gifOutNewFile.toString()}, null, null);
        return gifOutNewFile;
    }

    // Duration is given in seconds
    public static String formatDuration(int duration) {
        // Example: 3725 s gives hours 1, minutes 62 and seconds 5, and the hour branch wraps
        // minutes with % 60 to print "01:02:05"; under an hour no wrap is needed, so 125 s prints
        // "02:05".
        int hours = (duration / 60) / 60;
        int minutes = (duration / 60);
        int seconds = (duration % 60);
        if (hours < 1) {
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes % 60) + ":" + padTwoDigits(seconds);
    }

    private static String padTwoDigits(int i) {
        // Only single-digit values get a leading zero: 7 gives "07", while 123 stays "123", so 100
        // hours or more prints three hour digits.
        if (i < 10) {
            return "0" + i;
        }
        return i + "";
    }

    public static void showErrorToast(final Activity activity) {
        // Posting to the UI thread lets this be called from any thread, since the toast must be
        // shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(activity, R.string.text_an_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the binary from the cache directory. The command is appended straight after the path,
     * so it must start with a space. The line is split on whitespace, so an argument cannot itself
     * contain a space. Returns stdout and stderr whatever the exit status, or null on an I/O error
     * or interrupt.
     */
    public static String runFfmpeg(Activity ctx, String ffmpegCommand) {
        // This path matches the one installFfmpeg writes, so installFfmpeg must already have run;
        // otherwise start() throws an IOException and null is returned.
        String ffmpegLocation = new File(ctx.getCacheDir(), "ffmpeg").toString();
        try {
            // stderr, where ffmpeg writes its progress, joins stdout, so draining one pipe keeps
            // the process from blocking on either.
            Process process = new ProcessBuilder((ffmpegLocation + ffmpegCommand).trim().split("\\s+"))
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int read;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            // The output is drained to EOF before waitFor, so the process never blocks on a full
            // pipe.
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            reader.close();
            process.waitFor();

            return output.substring(0);
        } catch(IOException e) {
            e.printStackTrace();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void installFfmpeg(Activity ctx) {
        File ffmpegFile = new File(ctx.getCacheDir(), "ffmpeg");
        Log.d("ffff", "ffmpeg install path: "+ffmpegFile.toString());
        // An existing file is never recopied, even if its contents differ from the raw resource;
        // the executable bit is still applied below on every call.
        if (!ffmpegFile.exists()) {
            // Copy ffmpeg
            try {
                //noinspection ResultOfMethodCallIgnored
                ffmpegFile.createNewFile();
            } catch (IOException e) {
                // A creation failure is only logged; copyRawResource then tries to open the file
                // itself and skips the copy if that also fails.
                Log.e("ffff", "Failed to create new file!", e);
            }
            copyRawResource(ctx, R.raw.ffmpeg, ffmpegFile);
        } else {
            Log.d("ffff", "It was already installed");
        }
        //noinspection ResultOfMethodCallIgnored
        ffmpegFile.setExecutable(true);
        // The log shows whether the executable bit took effect; the result is not returned to the
        // caller.
        Log.d("ffff", ffmpegFile.canExecute()+"");
    }

    public static void showConfirmDialog(Activity activity,
        String message, String yes, String no,
        Runnable okRunnable, Runnable cancelRunnable, boolean allowCancel){
        // Inflate layout
        final Dialog dialog = new Dialog(activity);
        // Cancelable is passed as true, so the back key dismisses the dialog without running
        // either runnable, even when allowCancel hides the No button.
        setupDialogWindow(dialog, R.layout.dialog_message, true);

        TextView txtMessage  = dialog.findViewById(R.id.text);
        Button btnNo = dialog.findViewById(R.id.button_cancel);
        Button btnYes = dialog.findViewById(R.id.button_ok);

        // Bind data
        txtMessage.setText(message);
        btnNo.setText(no);
        btnYes.setText(yes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The callback runs before dismiss, so it runs while the dialog is still showing;
                // a null runnable just dismisses.
                if(okRunnable != null) okRunnable.run();
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(cancelRunnable != null) cancelRunnable.run();
                dialog.dismiss();
            }
        });
        // GONE hides the No button and also frees its space in the layout.
        btnNo.setVisibility(allowCancel ? View.VISIBLE : View.GONE);

        // Show dialog
        if (!activity.isFinishing()) dialog.show();
    }


    public static void setupDialogWindow(Dialog dialog,int layout,boolean cancelable){
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // The transparent background lets the layout's own background show, and the 0.7 dim
            // darkens the screen behind the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.7f;
            dialog.getWindow().setAttributes(params);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
    }

    public static void copyRawResource(Context ctx, int res, File destination) {
        // openRawResource throws for an unknown id; a null stream from openOutputStream means the
        // file could not be opened, and then nothing is copied or chmodded.
        InputStream ffInputStream = ctx.getResources().openRawResource(res);
        OutputStream ffOutputStream = openOutputStream(destination);
        if (ffInputStream != null && ffOutputStream != null) {
            copyStream(ffInputStream, ffOutputStream);
            try {
                ffInputStream.close();
                ffOutputStream.close();
            } catch(IOException e) {
                Log.e("ffff", "Failed to close streams!", e);
            }
            // 777 is appended as decimal text, giving the command "chmod 777 <path>", which chmod
            // reads as octal read, write and execute for everyone.
            chmod(destination, 777);
        }
    }

    public static void rateApp(ProUpgradeActivity ctx) {
        // commit writes the flag synchronously, so it is stored before the store activity is
        // started.
        ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("rated", true)
                .commit();
        final String appPackageName = ctx.getPackageName();
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void shareApp(Activity ctx) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);

            sharingIntent.setType("text/plain");

            String shareSubject = ctx.getResources().getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);


            String shareBody =
                    "\nCheck it out! Glitcho - Best glitch app on the store!\n\n"
                            + "https://play.google.com/store/apps/details?id=" + ctx.getPackageName() + " "
                            + "\n\n";

            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            // Any exception while building or starting the chooser is swallowed by the catch
            // below, so the user sees nothing.
            ctx.startActivity(Intent.createChooser(sharingIntent, "Share App"));
        } catch (Exception ignored) {

        }
    }

    public static void openSubscriptionDetails(ProUpgradeActivity activity) {
        activity.startActivity(new Intent(activity, SubscriptionDetailsActivity.class));
    }

    /**
     * Returns null instead of throwing when the file cannot be opened for writing; callers must
     * check, as copyRawResource does.
     */
    public static OutputStream openOutputStream(File file) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch(FileNotFoundException e) {
            Log.e("ffff", "File not found attempting to stream file.", e);
        }
        return outputStream;
    }

@SuppressWarnings("WeakerAccess")
    public static void copyFile(File from, File to) throws IOException {
        // Try-with-resources closes both streams even when a read or write throws, and the
        // IOException still reaches the caller; an existing destination is truncated first.
        try (InputStream fis = new FileInputStream(from);
             OutputStream os = new FileOutputStream(to)) {
            byte[] buffer = new byte[1024];
            int sz;

            while ((sz = fis.read(buffer)) > 0) {
                os.write(buffer, 0, sz);
            }
        }
    }


    public static void copyStreamToFile(InputStream inputStream, File outputFile)
            throws IOException {
        // Declaring the caller's stream in the resource list means this method closes it, so the
        // caller must not reuse inputStream afterwards.
        try (InputStream in = inputStream;
             OutputStream outputStream = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int sz;

            while ((sz = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, sz);
            }
        }
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) {
        // Unlike the other copies, this neither closes the streams nor rethrows: an error is
        // logged and the copy stops, leaving the destination partly written with no sign to the
        // caller.
        byte[] buffer = new byte[64];
        int read;
        try {
            while((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } catch(IOException e) {
            Log.e("ffff", "Error writing stream.", e);
        }

    }

    /**
     * Performs a chmod on the given file.
     *
     * @param file
     *            the file to chmod
     * @param mode
     *            mode to set the file
     */
    @SuppressWarnings({"JavaDoc", "WeakerAccess"})
    public static void chmod(File file, int mode) {
        StringBuilder command = new StringBuilder();
        command.append("chmod").append(' ');
        command.append(mode).append(' ');
        command.append(file.getAbsolutePath());

        try {
            // The process is not waited on, so the mode may not yet be applied when this returns,
            // and its exit status is never checked.
            Runtime.getRuntime().exec(command.toString());
        } catch (IOException e) {
            Log.e("ffff", "Error performing chmod", e);
        }
    }
}
