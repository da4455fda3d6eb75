/*
 * Connects a Camera2FilterActivity to the views of its inflated layout. The constructor looks up
 * each required view by id, stores it in the activity's fields and gives the clickable ones
 * debouncing click listeners that call the activity's handler methods. The binding keeps its own
 * references to those clickable views so that unbind can detach their listeners later. unbind
 * clears everything once and throws if it is called again.
 */
package com.fenrilor.glitch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

public class Camera2FilterActivity_ViewBinding implements Unbinder {
  private Camera2FilterActivity target;
  
  /**
   * Held only so unbind can remove the listener. The back and don't-show views have no activity
   * field, so the binding's fields are their only stored references.
   */
  private View micButtonView;
  
  private View hideFilterLayoutView;
  
  private View backButtonView;
  
  private View dontShowButtonView;
  
  public Camera2FilterActivity_ViewBinding(Camera2FilterActivity target, View view) {
    this.target = target;
    // A missing id or a view of the wrong type makes Butterknife throw, and the quoted description
    // names the field in the error message.
    target.mRecordButton = Utils.findRequiredViewAsType(view, R.id.toggleRecording_button, "field 'mRecordButton'", ImageButton.class);
    target.mEffectList = Utils.findRequiredViewAsType(view, R.id.list_effects, "field 'mEffectList'", RecyclerView.class);
    target.mRotateCameraButton = Utils.findRequiredViewAsType(view, R.id.rotatecamera_button, "field 'mRotateCameraButton'", ImageButton.class);
    target.mDurationText = Utils.findRequiredViewAsType(view, R.id.text_duration, "field 'mDurationText'", TextView.class);
    target.mRecordingImage = Utils.findRequiredViewAsType(view, R.id.image_recording, "field 'mRecordingImage'", ImageView.class);
    target.mFlashButton = Utils.findRequiredViewAsType(view, R.id.flash_button, "field 'mFlashButton'", ImageButton.class);
    target.mTutorialView = Utils.findRequiredView(view, R.id.tutorial, "field 'mTutorialView'");
    // The description names both the field and the method, so a lookup failure reports every use
    // of this id.
    View micButtonView = Utils.findRequiredView(view, R.id.button_mic, "field 'mMicButton' and method 'micOnOff'");
    target.mMicButton = Utils.castView(micButtonView, R.id.button_mic, "field 'mMicButton'", ImageButton.class);
    this.micButtonView = micButtonView;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears the listener.
    micButtonView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.micOnOff();
          }
        });
    target.mEffectSettingLayout = Utils.findRequiredView(view, R.id.layout_effect_setting, "field 'mEffectSettingLayout'");
    target.mArrowImage = Utils.findRequiredViewAsType(view, R.id.image_arrow, "field 'mArrowImage'", ImageView.class);
    target.mRenderView = Utils.findRequiredViewAsType(view, R.id.render_view, "field 'mRenderView'", SurfaceFitView.class);
    // The chained assignment stores one view in both the activity field and the binding field.
    this.hideFilterLayoutView = target.mHideFilterLayout = Utils.findRequiredView(view, R.id.layout_hide_filter, "field 'mHideFilterLayout' and method 'showHideFilter'");
    this.hideFilterLayoutView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.showHideFilter();
          }
        });
    this.backButtonView = Utils.findRequiredView(view, R.id.button_back, "method 'back'");
    this.backButtonView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.back();
          }
        });
    this.dontShowButtonView = Utils.findRequiredView(view, R.id.button_dont_show, "method 'dontshowAgain'");
    this.dontShowButtonView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.dontshowAgain();
          }
        });
  }
  
  public void unbind() {
    // A local copy lets the field be cleared before the work is done.
    Camera2FilterActivity target = this.target;
    if (target != null) {
      // Nulling target first means a second unbind skips this branch and reaches the exception
      // below.
      this.target = null;
      target.mRecordButton = null;
      target.mEffectList = null;
      target.mRotateCameraButton = null;
      target.mDurationText = null;
      target.mRecordingImage = null;
      target.mFlashButton = null;
      target.mTutorialView = null;
      target.mMicButton = null;
      target.mEffectSettingLayout = null;
      target.mArrowImage = null;
      target.mRenderView = null;
      target.mHideFilterLayout = null;
      // Removing each listener releases the view's hold on the activity through the captured
      // target.
      this.micButtonView.setOnClickListener(null);
      this.micButtonView = null;
      this.hideFilterLayoutView.setOnClickListener(null);
      this.hideFilterLayoutView = null;
      this.backButtonView.setOnClickListener(null);
      this.backButtonView = null;
      this.dontShowButtonView.setOnClickListener(null);
      this.dontShowButtonView = null;
      return;
    } 
    // Reached only when target is already null, which happens after an earlier unbind.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
