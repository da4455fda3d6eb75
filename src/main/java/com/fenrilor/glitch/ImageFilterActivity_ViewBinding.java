/*
 * Connects an ImageFilterActivity to its layout in the same way as the camera screen. Each
 * required view is found under source and assigned to a field, and buttons get debounced click
 * listeners that forward to the activity's reset, hide, apply, save, GIF, ad, unlock and back
 * handlers. Everything happens inside the constructor, in source order. A missing id or a view of
 * the wrong type throws at once, with the quoted field or method name in the message.
 */
package com.fenrilor.glitch;

import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageFilterActivity_ViewBinding implements Unbinder {
  public ImageFilterActivity_ViewBinding(final ImageFilterActivity target, View source) {
    // Holds each clickable view between its lookup, its cast into a field and the attaching of its
    // listener.
    View view;
    target.mEffectList = Utils.findRequiredViewAsType(source, R.id.list_effects, "field 'mEffectList'", RecyclerView.class);
    target.mEffectSettingLayout = Utils.findRequiredView(source, R.id.layout_effect_setting, "field 'mEffectSettingLayout'");
    // button_reset must be a plain Button here, not an ImageButton. castView throws if the layout
    // uses another type under this id.
    view = Utils.findRequiredView(source, R.id.button_reset, "field 'mResetButton' and method 'resetImage'");
    target.mResetButton = Utils.castView(view, R.id.button_reset, "field 'mResetButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.resetImage();
      }
    });
    // The same render_view id must be a GLSurfaceView in this layout, unlike the TextureFitView
    // required on the camera screen. Each activity's own layout decides which type passes.
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.render_view, "field 'glSurfaceView'", GLSurfaceView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mLoadingProgressBar'", ProgressBar.class);
    // The hide button calls hideFilters, whereas on the camera screen it calls hideMenuRecord.
    view = Utils.findRequiredView(source, R.id.button_hide, "field 'mHideButton' and method 'hideFilters'");
    target.mHideButton = Utils.castView(view, R.id.button_hide, "field 'mHideButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.hideFilters();
      }
    });
    // Apply, done and GIF are all Buttons that are kept in fields and also forward their clicks.
    // Debouncing means a fast repeat tap on done calls saveImage once.
    view = Utils.findRequiredView(source, R.id.button_apply, "field 'mApplyButton' and method 'applyPhoto'");
    target.mApplyButton = Utils.castView(view, R.id.button_apply, "field 'mApplyButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.applyPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "field 'mDoneButton' and method 'saveImage'");
    target.mDoneButton = Utils.castView(view, R.id.button_done, "field 'mDoneButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.saveImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_gif, "field 'mGIFButton' and method 'goToManualGif'");
    target.mGIFButton = Utils.castView(view, R.id.button_gif, "field 'mGIFButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToManualGif();
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'mCategoryLayout'", LinearLayout.class);
    target.mUnlockProLayout = Utils.findRequiredView(source, R.id.layout_unlock_pro, "field 'mUnlockProLayout'");
    target.mUnlockFilterText = Utils.findRequiredViewAsType(source, R.id.text_unlock_filter, "field 'mUnlockFilterText'", TextView.class);
    // mEffectsLayout, like mEffectSettingLayout and mUnlockProLayout, is stored untyped, so only
    // its presence in the layout is required.
    target.mEffectsLayout = Utils.findRequiredView(source, R.id.layout_effects, "field 'mEffectsLayout'");
    view = Utils.findRequiredView(source, R.id.text_watch_ad, "field 'mWatchAdText' and method 'watchAnAd'");
    target.mWatchAdText = Utils.castView(view, R.id.text_watch_ad, "field 'mWatchAdText'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.watchAnAd();
      }
    });
    // Unlock and back are bound only for their clicks. No field holds them.
    view = Utils.findRequiredView(source, R.id.button_unlock, "method 'unlockPro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.unlockPro();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
