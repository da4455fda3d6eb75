package com.fenrilor.glitch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * The user's output settings, kept in the preferences file named after the package (like
 * "premium" and "rated"). Each setting is one stored value; where screens call it by two names,
 * both names read the same key.
 */
public class PreferenceHelper {

    private static final String KEY_IMAGE_RESOLUTION = "image_resolution";
    private static final String KEY_VIDEO_BITRATE = "video_bitrate";
    private static final String KEY_SAVE_PATH = "save_path";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * 0 = normal, 1 = high (default), 2 = best (Pro).
     */
    public static int getImageResolution(Context context) {
        return prefs(context).getInt(KEY_IMAGE_RESOLUTION, 1);
    }

    public static void setImageResolution(Context context, int resolution) {
        prefs(context).edit().putInt(KEY_IMAGE_RESOLUTION, resolution).apply();
    }

    /**
     * The image resolution under the photo editor's name.
     */
    public static int getImageQuality(Context context) {
        return getImageResolution(context);
    }

    /**
     * 0 = normal (4 Mbit/s), 1 = high (8 Mbit/s, default), 2 = super high (16 Mbit/s, Pro).
     */
    public static int getVideoBitrate(Context context) {
        return prefs(context).getInt(KEY_VIDEO_BITRATE, 1);
    }

    public static void setVideoBitrate(Context context, int bitrate) {
        prefs(context).edit().putInt(KEY_VIDEO_BITRATE, bitrate).apply();
    }

    /**
     * The video bitrate under the video screen's name.
     */
    public static int getBitrateIndex(Context context) {
        return getVideoBitrate(context);
    }

    /**
     * Folder the previews save to: the last one picked, else Pictures/Glitcho on external storage.
     */
    public static String getSavePath(Context context) {
        String defaultPath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Glitcho").getAbsolutePath();
        return prefs(context).getString(KEY_SAVE_PATH, defaultPath);
    }

    public static void setSavePath(Context context, String path) {
        prefs(context).edit().putString(KEY_SAVE_PATH, path).apply();
    }
}
