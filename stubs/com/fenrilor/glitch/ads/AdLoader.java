package com.fenrilor.glitch.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network (rewarded, interstitial and banner ads) the base screen used. No
 * ad library, ad unit or key is named in the sources, so none is called or invented: every load
 * is answered on the main thread with "no fill", nothing is shown and nothing is rewarded.
 */
public class AdLoader {

    /**
     * The ad network's error code for "no ad to show".
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onRewarded();

        void onAdClosed();
    }

    public static final int REWARDED = 0;
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;

    /**
     * Loads an ad of the given kind; the listener hears the result on the main thread.
     */
    public static void load(Context context, int kind, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
