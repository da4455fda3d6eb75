package com.fenrilor.glitch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

/**
 * Wires views from activity_manual_gif into ManualGifActivity fields and click handlers. It runs
 * through the ButterKnife call in onCreate, before any bound field is read. The ten frame buttons
 * are looked up separately in onCreate.
 */
public class ManualGifActivity_ViewBinding implements Unbinder {

    public ManualGifActivity_ViewBinding(final ManualGifActivity target, View source) {
        target.mTutorialView = butterknife.a.b_2.a(source, R.id.tutorial, "field 'mTutorialView'");
        target.mPreviewButton = butterknife.a.b_2.b(source, R.id.button_preview, "field 'mPreviewButton'", ImageButton.class);
        target.mRenderView = butterknife.a.b_2.b(source, R.id.render_view, "field 'mRenderView'", TextureFitView.class);
        target.mSettingLayout = butterknife.a.b_2.a(source, R.id.layout_setting, "field 'mSettingLayout'");
        target.mEffectSettingLayout = butterknife.a.b_2.a(source, R.id.layout_effect_setting, "field 'mEffectSettingLayout'");
        target.mArrowImage = butterknife.a.b_2.b(source, R.id.image_arrow, "field 'mArrowImage'", ImageView.class);
        target.mTitleText = butterknife.a.b_2.b(source, R.id.text_title, "field 'mTitleText'", TextView.class);
        target.mLoadingProgressBar = butterknife.a.b_2.b(source, R.id.progress_bar, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mFrameLayout = butterknife.a.b_2.a(source, R.id.layout_frame, "field 'mFrameLayout'");

        butterknife.a.b_2.a(source, R.id.button_dont_show, "method 'dontshowAgain'").setOnClickListener(new butterknife.a.a_2() {
            public void a(View source) {
                target.dontshowAgain();
            }
        });
        butterknife.a.b_2.a(source, R.id.layout_hide_filter, "method 'showHideFilter'").setOnClickListener(new butterknife.a.a_2() {
            public void a(View source) {
                target.showHideFilter();
            }
        });
        butterknife.a.b_2.a(source, R.id.button_back, "method 'back'").setOnClickListener(new butterknife.a.a_2() {
            public void a(View source) {
                target.back();
            }
        });
        // The Done button starts the frame save chain through saveImage.
        butterknife.a.b_2.a(source, R.id.button_done, "method 'saveImage'").setOnClickListener(new butterknife.a.a_2() {
            public void a(View source) {
                target.saveImage();
            }
        });
    }
}
