package com.fenrilor.glitch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fenrilor.glitch.ads.AdLoader;
import com.fenrilor.glitch.settings.ArrayParam;
import com.fenrilor.glitch.settings.ChoiceOption;
import com.fenrilor.glitch.settings.ChoiceParam;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.settings.FloatParam;
import com.fenrilor.glitch.util.AdCallback;
import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.ProUnlockedEvent;
import com.fenrilor.glitch.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the app's screens: the Pro state and its billing, ads, the effect list and its
 * category tabs, the effect settings panel, rating and feedback. Fonts come through ViewPump.
 */
public abstract class ProUpgradeActivity extends Activity {

    private static final String TAG = "ProUpgradeActivity";

    private static final int REQUEST_STORAGE_PERMISSION = 9224;

    /**
     * The billing licence key (the app's public key) is not in the sources. Without it the
     * library checks no purchase signature, so billing is not started.
     */
    private static final String LICENSE_KEY = "";

    /**
     * Pro state shared by every screen. Set by billing, or from the "premium" pref at start.
     */
    public static boolean proUnlocked = false;

    protected MyApplication app;

    protected BillingProcessor billing;

    /**
     * The Pro subscription's product id. It is not in the sources, so none is set.
     */
    protected String subSku = "";

    /**
     * Cached details of the subscription (price), once billing has loaded them.
     */
    protected SkuDetails subDetails;

    private TextView selectedTab;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        if (getPrefs().getBoolean("premium", false)) {
            proUnlocked = true;
        }

        // Binding the Play billing service needs the service on the device and the key.
        billing = BillingProcessor.newBillingProcessor(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                unlockPro2();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                if (billing.isSubscribed(subSku)) {
                    unlockPro2();
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.e(TAG, "Billing error " + errorCode, error);
            }

            @Override
            public void onBillingInitialized() {
                if (billing.isSubscribed(subSku)) {
                    unlockPro2();
                }
                updatePriceText();
            }
        });
        if (!TextUtils.isEmpty(LICENSE_KEY) && BillingProcessor.isIabServiceAvailable(this)) {
            billing.initialize();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (billing != null) {
            billing.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billing == null || !billing.isInitialized()
                || !billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Pro was bought or restored: unlock it for every screen, keep it, and tell the open screens.
     */
    public void unlockPro2() {
        proUnlocked = true;
        getPrefs().edit().putBoolean("premium", true).apply();
        EventBus.getDefault().post(new ProUnlockedEvent());
        updateBannerVisibility(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProUnlockedEvent event) {
        proUnlocked = true;
        updateBannerVisibility(false);
    }

    /**
     * Called when billing is ready or the subscription's details have loaded.
     */
    public void updatePriceText() {
        if (subDetails == null && billing != null && billing.isInitialized()) {
            subDetails = billing.getSubscriptionListingDetails(subSku);
        }
    }

    /**
     * The Pro offer: subscribe through Play billing, or read the subscription's details.
     */
    public void showPurchaseDialog() {
        String message = "Unlock every effect, the best image resolution and the super high video bitrate.";
        if (subDetails != null) {
            message += "\n\n" + subDetails.priceText + " per year.";
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name) + " Pro")
                .setMessage(message)
                .setPositiveButton("Subscribe", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        subscribe();
                    }
                })
                .setNeutralButton("Details", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MediaUtils.openSubscriptionDetails(ProUpgradeActivity.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void subscribe() {
        if (billing == null || !billing.isInitialized() || !billing.subscribe(this, subSku)) {
            ToastUtils.makeText(this, "Google Play billing is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "This effect is Pro": buy Pro, restore a purchase, or (when offered) watch an ad for it.
     */
    public void showUnlockFilterDialog(String effectLabel) {
        final Dialog dialog = new Dialog(this);
        MediaUtils.setupDialogWindow(dialog, R.layout.dialog_unlock_filter, true);
        ((TextView) dialog.findViewById(R.id.text_title)).setText(effectLabel + " is a Pro effect");
        if (subDetails != null) {
            ((TextView) dialog.findViewById(R.id.text_currency)).setText(
                    getString(R.string.text_unlock_all) + " " + subDetails.priceText);
        }
        dialog.findViewById(R.id.layout_purchase_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                subscribe();
            }
        });
        dialog.findViewById(R.id.button_restore_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (billing != null && billing.isInitialized() && billing.loadOwnedPurchasesFromGoogle()
                        && billing.isSubscribed(subSku)) {
                    unlockPro2();
                } else {
                    ToastUtils.makeText(ProUpgradeActivity.this, "No purchase to restore", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View watchAd = dialog.findViewById(R.id.layout_watch_ad);
        watchAd.setVisibility(app.showWatchAd ? View.VISIBLE : View.GONE);
        watchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestAd(new AdCallback() {
                    @Override
                    public void onAdRewarded() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProUpgradeActivity.this.onAdRewarded();
                            }
                        });
                    }

                    @Override
                    public void onAdFailed() {
                        ToastUtils.makeText(ProUpgradeActivity.this, "Cannot load ad!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads and shows a rewarded ad; the callback hears the reward, a failure or the close.
     */
    public void requestAd(final AdCallback callback) {
        AdLoader.load(this, AdLoader.REWARDED, new AdLoader.Listener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.w(TAG, "Rewarded ad failed to load: " + errorCode);
                callback.onAdFailed();
            }

            @Override
            public void onRewarded() {
                callback.onAdRewarded();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }
        });
    }

    /**
     * A rewarded ad was watched. Screens unlock their current effect.
     */
    protected void onAdRewarded() {
        Log.i(TAG, "Ad rewarded");
    }

    /**
     * An interstitial ad, for users without Pro.
     */
    public void maybeShowAd() {
        if (proUnlocked) {
            return;
        }
        AdLoader.load(this, AdLoader.INTERSTITIAL, new AdLoader.Listener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.w(TAG, "Interstitial ad failed to load: " + errorCode);
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * The banner (R.id.banner_container, where the screen has one) is shown to users without Pro
     * once an ad has loaded, and hidden otherwise.
     */
    public void updateBannerVisibility(boolean hide) {
        final View banner = findViewById(R.id.banner_container);
        if (banner == null) {
            return;
        }
        if (hide || proUnlocked) {
            banner.setVisibility(View.GONE);
            return;
        }
        AdLoader.load(this, AdLoader.BANNER, new AdLoader.Listener() {
            @Override
            public void onAdLoaded() {
                banner.setVisibility(proUnlocked ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * After a save: asks for a rating until the user has rated (pref "rated", set by rateApp).
     */
    public void promptRatingIfNeeded() {
        if (getPrefs().getBoolean("rated", false)) {
            return;
        }
        MediaUtils.showConfirmDialog(this, "Do you like " + getString(R.string.app_name) + "? Please rate it!",
                "Rate", "Later", new Runnable() {
                    @Override
                    public void run() {
                        MediaUtils.rateApp(ProUpgradeActivity.this);
                    }
                }, null, true);
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
    }

    /**
     * A mail to write. The address is not in the sources, so the user fills it in.
     */
    public void sendFeedbackEmail(String extra) {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No package info", e);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + version + " feedback");
        if (extra != null) {
            intent.putExtra(Intent.EXTRA_TEXT, extra);
        }
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.makeText(this, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The effects a list shows: for video only those drawn over a frame, for GIFs only those with
     * a GIF mode, in one category unless ALL; ordered as the user sorted them (Paper
     * "category_order", effect codes), unknown ones last. The list is new and may be changed.
     */
    public List<EffectType> getVisibleEffects(boolean forVideo, boolean forGif, EffectCategory category) {
        List<EffectType> effects = new ArrayList<>();
        for (EffectType effect : EffectType.values()) {
            if (forVideo && !effect.isOverlayable()) {
                continue;
            }
            if (forGif && effect.getGifType() == GifType.GIF_TYPE_NONE) {
                continue;
            }
            if (category != EffectCategory.ALL && effect.getCategory() != category) {
                continue;
            }
            effects.add(effect);
        }
        final List<Integer> order = Paper.book().read("category_order");
        if (order != null) {
            Collections.sort(effects, new Comparator<EffectType>() {
                @Override
                public int compare(EffectType a, EffectType b) {
                    return Integer.compare(rank(a), rank(b));
                }

                private int rank(EffectType effect) {
                    int index = order.indexOf(effect.getCode());
                    return index < 0 ? Integer.MAX_VALUE : index;
                }
            });
        }
        return effects;
    }

    /**
     * One tab per category, ALL first. Restricted lists (video, camera, GIF) skip IMAGE_ONLY.
     * A tap highlights the tab and calls onCategorySelected(category, true).
     */
    public void populateCategoryTabs(LinearLayout container, boolean restricted) {
        container.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final EffectCategory category : EffectCategory.values()) {
            if (restricted && category == EffectCategory.IMAGE_ONLY) {
                continue;
            }
            final TextView tab = new TextView(this);
            tab.setText(category.getLabel());
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setTextColor(Color.GRAY);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                    onCategorySelected(category, true);
                }
            });
            container.addView(tab);
            if (category == EffectCategory.ALL) {
                selectTab(tab);
            }
        }
    }

    private void selectTab(TextView tab) {
        if (selectedTab != null) {
            selectedTab.setTextColor(Color.GRAY);
        }
        selectedTab = tab;
        tab.setTextColor(Color.WHITE);
    }

    /**
     * A category was picked: fromTab is true from a tab, false for the screen's first list.
     */
    public void onCategorySelected(EffectCategory category, boolean fromTab) {
    }

    /**
     * Fills R.id.layout_effect_setting with the effect's settings: a slider per float, a choice
     * row per option list, and R/G/B sliders per colour. Each change is written into the param
     * and reported by name. The panel's visibility is left to the screen.
     */
    public void showEffectSettings(EffectSettings settings) {
        ViewGroup panel = (ViewGroup) findViewById(R.id.layout_effect_setting);
        if (panel == null) {
            return;
        }
        panel.removeAllViews();
        if (settings == null) {
            return;
        }
        for (final FloatParam param : settings.getFloatParams()) {
            panel.addView(label(param.getName()));
            final float min = param.getMin();
            final float max = param.getMax();
            SeekBar slider = new SeekBar(this);
            slider.setMax(1000);
            float value = param.getValue() != null ? param.getValue() : min;
            slider.setProgress(max > min ? Math.round((value - min) / (max - min) * 1000) : 0);
            slider.setOnSeekBarChangeListener(new SliderListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float v = min + (max - min) * progress / 1000f;
                    param.setValue(v);
                    onFloatChanged(param.getName(), v);
                }
            });
            panel.addView(slider);
        }
        for (final ChoiceParam param : settings.getChoiceParams()) {
            panel.addView(label(param.getName()));
            final List<ChoiceOption> options = param.getOptions();
            if (param.isToggle()) {
                // A toggle is one on/off switch: off selects the first option, on the second.
                Switch toggle = new Switch(this);
                toggle.setText(options.get(1).getLabel());
                toggle.setChecked(param.getSelectedIndex() == 1);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean on) {
                        int index = on ? 1 : 0;
                        param.setSelectedIndex(index);
                        onIntChanged(param.getName(), options.get(index).getValue());
                    }
                });
                panel.addView(toggle);
                continue;
            }
            RadioGroup group = new RadioGroup(this);
            group.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < options.size(); i++) {
                RadioButton button = new RadioButton(this);
                button.setId(View.generateViewId());
                button.setText(options.get(i).getLabel());
                group.addView(button);
                if (i == param.getSelectedIndex()) {
                    group.check(button.getId());
                }
            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup g, int checkedId) {
                    int index = g.indexOfChild(g.findViewById(checkedId));
                    if (index < 0) {
                        return;
                    }
                    param.setSelectedIndex(index);
                    onIntChanged(param.getName(), options.get(index).getValue());
                }
            });
            HorizontalScrollView row = new HorizontalScrollView(this);
            row.addView(group);
            panel.addView(row);
        }
        for (final ArrayParam param : settings.getArrayParams()) {
            panel.addView(label(param.getName()));
            final float[] color = param.getValue().clone();
            for (int i = 0; i < Math.min(color.length, 3); i++) {
                final int channel = i;
                SeekBar slider = new SeekBar(this);
                slider.setMax(255);
                slider.setProgress(Math.round(color[i] * 255));
                slider.setOnSeekBarChangeListener(new SliderListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        color[channel] = progress / 255f;
                        param.setValue(color.clone());
                        onColorChanged(param.getName(), color.clone());
                    }
                });
                panel.addView(slider);
            }
        }
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        return label;
    }

    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    protected void onFloatChanged(String name, float value) {
    }

    protected void onIntChanged(String name, int value) {
    }

    protected void onColorChanged(String name, float[] value) {
    }

    /**
     * Error log from the screens and their worker threads (the text is an error message).
     */
    public void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * An effect was picked on a screen ("Image", "Camera", "Video"); logged only.
     */
    public void logEffectPicked(String screen, String effectLabel) {
        Log.i(TAG, screen + " effect: " + effectLabel);
    }

    /**
     * A result was made with an effect on a screen; logged only.
     */
    public void logEffectResult(String screen, String effectLabel) {
        Log.i(TAG, screen + " result: " + effectLabel);
    }
}
