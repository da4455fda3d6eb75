/*
 * Application subclass that sets up app-wide services when the process starts and owns the cache
 * folders that the media screens use. onCreate initialises Paper storage and a ViewPump with a
 * Calligraphy default font, creates cache/images and refreshes AppConfig. An activity later calls
 * fetchRemoteConfig. When that fetch finishes, the show_watch_ad flag is read into showWatchAd and
 * AppConfig is refreshed again. clearImagesCache empties cache/images and recreates it, while
 * getWorkDir makes sure cache/work exists on each call.
 */
package com.fenrilor.glitch;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.u.securekeys.SecureEnvironment;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.paperdb.Paper;

import java.io.File;

/**
 * 一些全局性的操作都可放在这里执行
 */
public class MyApplication extends android.support.multidex.MultiDexApplication {

    public static String tmpVideoName = "GLITCHO_TMP.mp4";
    public static String tmpVideoNoAudioName = "GLITCHO_TMP_NO_AUD.mp4";
    public static String tmpAudioName = "GLITCHO_TMP_AUDIO.aac";
    public static String tmpImageName = "GLITCHO_TMP_IMG.jpg";
    public static String tmpGifName = "GLITCHO_TMP_GIF.gif";

    /**
     * Null until fetchRemoteConfig runs. loadWatchAdFlag reads it, which is sound because only
     * that fetch's completion callback calls loadWatchAdFlag.
     */
    FirebaseRemoteConfig remoteConfig;

    /**
     * 是否显示广告
     */
    protected boolean showWatchAd = true;

    /**
     * Set lazily by createImagesDir, which onCreate calls, so getImagesDir returns a folder once
     * startup has finished.
     */
    private File imagesDir;

    /**
     * Deletes children depth first, because File.delete fails on a non-empty directory. listFiles
     * gives null for a plain file or an unreadable directory, and then only the entry itself is
     * removed. Failed deletes are ignored, so some files may remain.
     */
    private void deleteRecursive(File fileOrDirectory) {
        File[] files = fileOrDirectory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory())
                    deleteRecursive(child);
                else
                    //noinspection ResultOfMethodCallIgnored
                    child.delete();
            }
        }

        //noinspection ResultOfMethodCallIgnored
        fileOrDirectory.delete();
    }

    private void loadWatchAdFlag() {
        showWatchAd = remoteConfig.getBoolean("show_watch_ad");
        AppConfig.update(this);
    }

    public void createImagesDir() {
        if (imagesDir == null) {
            imagesDir = new File(getCacheDir(), "images");
        }
        // mkdir creates only the last level, which is enough because the app cache directory
        // already exists.
        if (!imagesDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imagesDir.mkdir();
        }
    }

    /**
     * Firebase 远程配置
     */
    public void fetchRemoteConfig(Activity activity) {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        //远程配置
        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        configSettingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();
        // 0 when developer mode is on, otherwise 3600 seconds, which is one hour.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600;//一小时候刷新
        remoteConfig.setConfigSettings(configSettings);
        // The XML defaults supply the values that are read while nothing fetched has been
        // activated.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                //fetch完毕后初始化
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
                // Runs even when the fetch failed, so showWatchAd then comes from the last
                // activated values or from the XML defaults.
                loadWatchAdFlag();
            }
        });
    }

    public void clearImagesCache() {
        // There is nothing to clear before createImagesDir has run. Otherwise the folder is wiped
        // and recreated empty.
        if (imagesDir == null) {
            return;
        }
        deleteRecursive(imagesDir);
        createImagesDir();
    }

    public File getImagesDir() {
        return imagesDir;
    }

    /**
     * Temp dir (cache/work) for video export intermediates and recordings shared before saving.
     */
    public File getWorkDir() {
        // mkdirs also creates parent folders and returns false when the folder already exists, so
        // its result is ignored and the same path is returned on every call.
        File workDir = new File(getCacheDir(), "work");
        //noinspection ResultOfMethodCallIgnored
        workDir.mkdirs();
        return workDir;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(getApplicationContext());

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/VCR_OSD_MONO_1.001.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        SecureEnvironment.a(this);
        createImagesDir();
        AppConfig.update(this);
    }
}
