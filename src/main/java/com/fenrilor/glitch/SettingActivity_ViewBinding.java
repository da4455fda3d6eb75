/*
 * Connects SettingActivity's fields to views in a given view tree and attaches click listeners
 * that call the activity's handler methods. The constructor must run after the layout is set,
 * because every lookup expects its id in that tree. unbind releases nothing, so the activity keeps
 * its view references.
 */
package com.fenrilor.glitch;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity_ViewBinding(final SettingActivity target, View view) {
    // Each required lookup fails if the layout lacks the id, and the typed lookups also check the
    // view's class.
    target.mGoProLayout = Utils.findRequiredView(view, R.id.layout_go_pro, "field 'mGoProLayout'");
    target.mImageResGroup = Utils.findRequiredViewAsType(view, R.id.group_image_res, "field 'mImageResGroup'", RadioGroup.class);
    target.mVideoBitrateGroup = Utils.findRequiredViewAsType(view, R.id.group_video_bitrate, "field 'mVideoBitrateGroup'", RadioGroup.class);
    // These ids belong to buttons inside the two radio groups, so the fields point at buttons the
    // groups also check.
    target.mImageBestRadio = Utils.findRequiredViewAsType(view, R.id.image_res_best, "field 'mImageBestRadio'", RadioButton.class);
    target.mVideoSuperHighRadio = Utils.findRequiredViewAsType(view, R.id.video_bitrate_super_high, "field 'mVideoSuperHighRadio'", RadioButton.class);
    target.mDesPro1Text = Utils.findRequiredViewAsType(view, R.id.text_des_pro_1, "field 'mDesPro1Text'", TextView.class);
    target.mDesPro2Text = Utils.findRequiredViewAsType(view, R.id.text_des_pro_2, "field 'mDesPro2Text'", TextView.class);
    // Debouncing listeners ignore a quick repeat tap, so a fast double tap does not run the
    // handler twice.
    Utils.findRequiredView(view, R.id.layout_reoder_effects, "method 'reorderEffects'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reorderEffects();
      }
    });
    Utils.findRequiredView(view, R.id.button_go_pro, "method 'goPro'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPro();
      }
    });
    Utils.findRequiredView(view, R.id.layout_rate, "method 'rate'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rate();
      }
    });
    Utils.findRequiredView(view, R.id.layout_feedback, "method 'feedback'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedback();
      }
    });
    Utils.findRequiredView(view, R.id.layout_share, "method 'share'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    Utils.findRequiredView(view, R.id.button_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  /**
   * Nothing is cleared here; the activity's fields keep their views after unbind.
   */
  public void unbind()
  {
  }
}
