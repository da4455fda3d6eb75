/*
 * Connects a CameraFilterActivity to its inflated layout. The constructor finds each view by
 * resource id under source, stores it in a field of the activity, and attaches click listeners
 * that call the activity's handler methods. All of this runs once, in source order, during
 * construction, so the layout must contain every listed id with a matching view type. The quoted
 * strings only name the bound field or method for the error raised when a lookup fails.
 */
package com.fenrilor.glitch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class CameraFilterActivity_ViewBinding implements Unbinder {
  public CameraFilterActivity_ViewBinding(final CameraFilterActivity target, View source) {
    // A single local is reused for every view that is both stored and clickable, holding the raw
    // View before its cast.
    View view;
    // If toggleRecording_button is missing or is not an ImageButton, findRequiredViewAsType throws
    // with a message naming field 'mRecordButton', so a layout change fails at binding time
    // instead of leaving a null field.
    target.mRecordButton = Utils.findRequiredViewAsType(source, R.id.toggleRecording_button, "field 'mRecordButton'", ImageButton.class);
    target.mEffectList = Utils.findRequiredViewAsType(source, R.id.list_effects, "field 'mEffectList'", RecyclerView.class);
    target.mRotateCameraButton = Utils.findRequiredViewAsType(source, R.id.rotatecamera_button, "field 'mRotateCameraButton'", ImageButton.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mDurationText'", TextView.class);
    target.mFlashButton = Utils.findRequiredViewAsType(source, R.id.flash_button, "field 'mFlashButton'", ImageButton.class);
    // mTutorialView, mEffectSettingLayout and mRecordLayout are kept as plain View, so only their
    // presence is checked, not their type.
    target.mTutorialView = Utils.findRequiredView(source, R.id.tutorial, "field 'mTutorialView'");
    // The view is looked up once without a type. castView then checks that it is an ImageButton
    // for the field, while the listener is set on the same reference.
    view = Utils.findRequiredView(source, R.id.button_mic, "field 'mMicButton' and method 'micOnOff'");
    target.mMicButton = Utils.castView(view, R.id.button_mic, "field 'mMicButton'", ImageButton.class);
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls micOnOff once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.micOnOff();
      }
    });
    target.mEffectSettingLayout = Utils.findRequiredView(source, R.id.layout_effect_setting, "field 'mEffectSettingLayout'");
    // render_view must be a TextureFitView from the ezfilter library here. Any other view type
    // under that id makes binding throw.
    target.mRenderView = Utils.findRequiredViewAsType(source, R.id.render_view, "field 'mRenderView'", TextureFitView.class);
    target.mProgressRecord = Utils.findRequiredViewAsType(source, R.id.progress_record, "field 'mProgressRecord'", CircularProgressView.class);
    target.mRecordLayout = Utils.findRequiredView(source, R.id.layout_record, "field 'mRecordLayout'");
    view = Utils.findRequiredView(source, R.id.button_hide, "field 'mHideButton' and method 'hideMenuRecord'");
    target.mHideButton = Utils.castView(view, R.id.button_hide, "field 'mHideButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.hideMenuRecord();
      }
    });
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'mCategoryLayout'", LinearLayout.class);
    target.mUnlockProLayout = Utils.findRequiredView(source, R.id.layout_unlock_pro, "field 'mUnlockProLayout'");
    target.mUnlockFilterText = Utils.findRequiredViewAsType(source, R.id.text_unlock_filter, "field 'mUnlockFilterText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_watch_ad, "field 'mWatchAdText' and method 'watchAnAd'");
    target.mWatchAdText = Utils.castView(view, R.id.text_watch_ad, "field 'mWatchAdText'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.watchAnAd();
      }
    });
    // AspectFrameLayout has no import, so it resolves to the class of that name in
    // com.fenrilor.glitch.
    target.mCameraPreviewLayout = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'mCameraPreviewLayout'", AspectFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.button_ratio, "field 'mRatioButton' and method 'changeRatio'");
    target.mRatioButton = Utils.castView(view, R.id.button_ratio, "field 'mRatioButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeRatio();
      }
    });
    // The unlock, back and don't-show buttons are bound only for their clicks. No field keeps
    // them, so each description names just the method.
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
    view = Utils.findRequiredView(source, R.id.button_dont_show, "method 'dontshowAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.dontshowAgain();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
