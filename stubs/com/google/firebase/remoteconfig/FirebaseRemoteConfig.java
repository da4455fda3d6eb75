package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (old 16.x API: setDefaults(int), setConfigSettings,
 * activateFetched). The old library is not served, so this holds only the calls the app makes.
 * Defaults are read for real from the given XML resource (a defaultsMap of entry/key/value).
 * There is no config server here: {@link #fetch(long)} gives a failed Task, nothing is ever
 * activated, and the defaults stand.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /**
     * The real library takes its context from the default FirebaseApp, which starts with the
     * process; this takes the process's application.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.context != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig(ActivityThread.currentApplication());
        }
        return instance;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Reads the defaults map from res/xml: entries of key and value.
     */
    public void setDefaults(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) {
                        key = parser.getText().trim();
                    } else if (tag.equals("value") && key != null) {
                        defaults.put(key, parser.getText().trim());
                        key = null;
                    }
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException | IOException e) {
            Log.e(TAG, "Couldn't read the defaults", e);
        }
    }

    /**
     * No config server is reachable here: the Task fails and no value is fetched.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("No remote config server"));
    }

    /**
     * Nothing was ever fetched, so there is nothing to activate.
     */
    public boolean activateFetched() {
        return false;
    }

    /**
     * The default for the key ("true"/"false"), or false when there is none, as the library does.
     */
    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }
}
