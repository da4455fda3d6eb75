/*
 * Connects ManualGifActivity's view fields to the views in its layout by id, and attaches click
 * handlers for the tutorial, settings-panel toggle, back and done buttons. Each lookup goes
 * through ButterKnife's Utils, whose required-view helpers throw when an id is missing; the quoted
 * text names the field or method for that message. ButterKnife.bind in onCreate creates this
 * object, so these fields are set before the rest of onCreate uses them.
 */
package com.fenrilor.glitch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

public class ManualGifActivity_ViewBinding implements Unbinder {

    public ManualGifActivity_ViewBinding(final ManualGifActivity target, View source) {
        target.mTutorialView = Utils.findRequiredView(source, R.id.tutorial, "field 'mTutorialView'");
        target.mPreviewButton = Utils.findRequiredViewAsType(source, R.id.button_preview, "field 'mPreviewButton'", ImageButton.class);
        target.mRenderView = Utils.findRequiredViewAsType(source, R.id.render_view, "field 'mRenderView'", TextureFitView.class);
        target.mSettingLayout = Utils.findRequiredView(source, R.id.layout_setting, "field 'mSettingLayout'");
        target.mEffectSettingLayout = Utils.findRequiredView(source, R.id.layout_effect_setting, "field 'mEffectSettingLayout'");
        target.mArrowImage = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'mArrowImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", TextView.class);
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mFrameLayout = Utils.findRequiredView(source, R.id.layout_frame, "field 'mFrameLayout'");

        // The tutorial's button calls dontshowAgain, which hides the tutorial and records the
        // preference.
        Utils.findRequiredView(source, R.id.button_dont_show, "method 'dontshowAgain'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.dontshowAgain();
            }
        });
        Utils.findRequiredView(source, R.id.layout_hide_filter, "method 'showHideFilter'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.showHideFilter();
            }
        });
        Utils.findRequiredView(source, R.id.button_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.back();
            }
        });
        // The done button calls saveImage, which starts the GIF save chain.
        Utils.findRequiredView(source, R.id.button_done, "method 'saveImage'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.saveImage();
            }
        });
    }

    /**
     * Nothing is released here: the listeners and fields stay in place.
     */
    @Override
    public void unbind() {
    }
}
