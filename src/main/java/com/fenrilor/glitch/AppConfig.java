package com.fenrilor.glitch;

import java.io.File;

/**
 * Static access to the app's settings for screens that read them without the app object. Each
 * member points at MyApplication's value: the two ad flags are its showWatchAd (kept in step by
 * {@link #update(MyApplication)}), and the directories are its cache dirs, which the FileProvider
 * shares.
 */
public class AppConfig {

    /**
     * Whether the "watch an ad" unlock is offered (remote key "show_watch_ad"); both names hold
     * MyApplication.showWatchAd.
     */
    public static boolean showWatchAd = true;
    public static boolean rewardedAdsEnabled = true;

    private static MyApplication app;

    /**
     * Called by MyApplication when it starts and whenever showWatchAd changes.
     */
    static void update(MyApplication application) {
        app = application;
        showWatchAd = application.showWatchAd;
        rewardedAdsEnabled = application.showWatchAd;
    }

    /**
     * Where the photo editor writes the picture it hands to the preview (cache/images).
     */
    public static File getSaveDirectory() {
        app.createImagesDir();
        return app.getImagesDir();
    }

    /**
     * Where the camera records before the preview (cache/work, MyApplication.getWorkDir).
     */
    public static File getOutputDir() {
        return app.getWorkDir();
    }
}
