/*
 * Connects a VideoEffectActivity's fields to views found under a given root view, and attaches
 * click handlers that call the activity's methods. All the work happens in one pass in the
 * constructor. Each view is looked up by id and then either stored in its typed field or used only
 * to hang a listener on.
 */
package com.fenrilor.glitch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

public class VideoEffectActivity_ViewBinding implements Unbinder {

  /**
   * The layout holding these ids must already be inside source. ButterKnife's required lookups
   * throw when an id is absent, and the error uses the quoted description to name the field or
   * method.
   */
  public VideoEffectActivity_ViewBinding(final VideoEffectActivity target, View source) {
    target.mEffectSettingLayout = Utils.findRequiredView(source, R.id.layout_effect_setting, "field 'mEffectSettingLayout'");
    target.mRenderView = Utils.findRequiredViewAsType(source, R.id.render_view, "field 'mRenderView'", TextureFitView.class);
    View view;
    // The view is looked up once, then cast for the field, and the listener goes on that same
    // view. So mHideButton and the hideFilters handler refer to one object.
    view = Utils.findRequiredView(source, R.id.button_hide, "field 'mHideButton' and method 'hideFilters'");
    target.mHideButton = Utils.castView(view, R.id.button_hide, "field 'mHideButton'", ImageButton.class);
    // Debouncing listeners ignore a tap that arrives before the previous debounced tap is
    // released, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideFilters();
      }
    });
    target.mVideoProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_video, "field 'mVideoProgressBar'", ProgressBar.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'mCategoryLayout'", LinearLayout.class);
    target.mUnlockProLayout = Utils.findRequiredView(source, R.id.layout_unlock_pro, "field 'mUnlockProLayout'");
    target.mUnlockFilterText = Utils.findRequiredViewAsType(source, R.id.text_unlock_filter, "field 'mUnlockFilterText'", TextView.class);
    target.mEffectsLayout = Utils.findRequiredView(source, R.id.layout_effects, "field 'mEffectsLayout'");
    // Reusing the local is harmless because the hide button's listener was attached above.
    view = Utils.findRequiredView(source, R.id.text_watch_ad, "field 'mWatchAdText' and method 'watchAnAd'");
    target.mWatchAdText = Utils.castView(view, R.id.text_watch_ad, "field 'mWatchAdText'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchAnAd();
      }
    });
    target.mEffectList = Utils.findRequiredViewAsType(source, R.id.list_effects, "field 'mEffectList'", RecyclerView.class);
    // These four buttons have no field, so each lookup is used only to attach its handler.
    Utils.findRequiredView(source, R.id.button_unlock, "method 'unlockPro'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unlockPro();
      }
    });
    Utils.findRequiredView(source, R.id.button_mode, "method 'showModeDialog'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showModeDialog();
      }
    });
    Utils.findRequiredView(source, R.id.button_done, "method 'done'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done();
      }
    });
    Utils.findRequiredView(source, R.id.button_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  /**
   * Nothing to release: fields and listeners stay in place.
   */
  @Override
  public void unbind() {
  }
}
