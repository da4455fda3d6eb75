/*
 * Builds the settings screen: two radio groups show and save the stored image resolution and video
 * bitrate levels (0, 1 or 2), and the app version is shown as text. The top option in each group
 * and its note depend on the inherited proUnlocked flag. onCreate must bind views before touching
 * any field. onResume refreshes the pro-only options each time the screen returns, and unlockPro2
 * applies the unlocked state at once. The click handlers are run by the binding class's listeners.
 */
package com.fenrilor.glitch;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.PreferenceHelper;

public class SettingActivity extends ProUpgradeActivity {

    View mGoProLayout;
    RadioGroup mImageResGroup;
    RadioGroup mVideoBitrateGroup;
    /**
     * One button from each group; these top options can be chosen only while pro is unlocked.
     */
    RadioButton mImageBestRadio;
    RadioButton mVideoSuperHighRadio;
    TextView mDesPro1Text;
    TextView mDesPro2Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // image res: 0 = normal, 1 = high, 2 = best
        int imageRes = PreferenceHelper.getImageResolution(this);
        // Any stored value other than 0 or 2 falls back to the high option, so a stored 5 shows
        // high as checked.
        int imageResId = R.id.image_res_high;
        if (imageRes == 0) {
            imageResId = R.id.image_res_normal;
        } else if (imageRes == 2) {
            imageResId = R.id.image_res_best;
        }
        // The stored choice is checked before the listener is attached, so restoring it does not
        // write the preference back.
        mImageResGroup.check(imageResId);
        mImageResGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than normal or best saves level 1, the high setting.
                int level = 1;
                if (checkedId == R.id.image_res_normal) {
                    level = 0;
                } else if (checkedId == R.id.image_res_best) {
                    level = 2;
                }
                PreferenceHelper.setImageResolution(SettingActivity.this, level);
            }
        });

        // video bitrate: 0 = normal, 1 = high, 2 = super high
        int videoBitrate = PreferenceHelper.getVideoBitrate(this);
        // Same mapping as for image resolution: a stored 0 checks normal, 2 checks super high, and
        // anything else checks high.
        int videoBitrateId = R.id.video_bitrate_high;
        if (videoBitrate == 0) {
            videoBitrateId = R.id.video_bitrate_normal;
        } else if (videoBitrate == 2) {
            videoBitrateId = R.id.video_bitrate_super_high;
        }
        mVideoBitrateGroup.check(videoBitrateId);
        mVideoBitrateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int level = 1;
                if (checkedId == R.id.video_bitrate_normal) {
                    level = 0;
                } else if (checkedId == R.id.video_bitrate_super_high) {
                    level = 2;
                }
                PreferenceHelper.setVideoBitrate(SettingActivity.this, level);
            }
        });

        // Only onCreate and unlockPro2 change this layout's visibility; onResume leaves it as it
        // is.
        mGoProLayout.setVisibility(proUnlocked ? View.GONE : View.VISIBLE);

        // version
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, a fixed version string is shown instead.
        if (pInfo != null) {
            String version = pInfo.versionName;
            ((TextView) findViewById(R.id.text_version)).setText(version);
        } else {
            ((TextView) findViewById(R.id.text_version)).setText("1.0.0");
        }
    }

    /**
     * This and the other click handlers below are attached by the binding class to views in the
     * layout; nothing in this class calls them.
     */
    void reorderEffects() {
        Intent intent = new Intent(SettingActivity.this, ReorderEffectsActivity.class);
        startActivity(intent);
    }

    void goPro() {
        showPurchaseDialog();
    }

    void rate() {
        MediaUtils.rateApp(this);
    }

    void feedback() {
        sendFeedbackEmail(null);
    }

    void share() {
        MediaUtils.shareApp(this);
    }

    void back() {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume so the pro-only options and their notes match the current unlock
        // state.
        int visibility = View.VISIBLE;
        if (proUnlocked) {
            mImageBestRadio.setEnabled(true);
            mVideoSuperHighRadio.setEnabled(true);
            visibility = View.GONE;
        } else {
            mImageBestRadio.setEnabled(false);
            mVideoSuperHighRadio.setEnabled(false);
        }
        mDesPro1Text.setVisibility(visibility);
        mDesPro2Text.setVisibility(visibility);
    }

    @Override
    public void unlockPro2() {
        // Hides the go-pro layout and makes the same changes as onResume's unlocked branch,
        // without waiting for a resume.
        super.unlockPro2();
        mGoProLayout.setVisibility(View.GONE);
        mImageBestRadio.setEnabled(true);
        mVideoSuperHighRadio.setEnabled(true);
        mDesPro1Text.setVisibility(View.GONE);
        mDesPro2Text.setVisibility(View.GONE);
    }
}
