/*
 * Binds the price text field and makes the back button call the activity's back handler through a
 * debouncing click listener; unbind releases nothing.
 */
package com.fenrilor.glitch;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubscriptionDetailsActivity_ViewBinding implements Unbinder {
  public SubscriptionDetailsActivity_ViewBinding(final SubscriptionDetailsActivity target, View view) {
    target.mPriceText = Utils.findRequiredViewAsType(view, R.id.text_price, "field 'mPriceText'", TextView.class);
    Utils.findRequiredView(view, R.id.button_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  public void unbind()
  {
  }
}
