package com.fenrilor.glitch.util;

/**
 * What a rewarded ad reports back to the screen that asked for it (ProUpgradeActivity.requestAd).
 */
public interface AdCallback {

    /**
     * The user watched the ad to the end and earned the reward.
     */
    void onAdRewarded();

    /**
     * No ad could be loaded (no network or no fill).
     */
    void onAdFailed();

    /**
     * The ad was closed, with or without the reward.
     */
    void onAdClosed();
}
