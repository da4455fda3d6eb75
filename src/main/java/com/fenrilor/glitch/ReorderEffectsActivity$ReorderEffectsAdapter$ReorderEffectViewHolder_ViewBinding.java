/*
 * Generated binding that fills a reorder row's name text, order button and root view from the
 * inflated row layout. It throws if any id is missing or has the wrong type, and unbind does
 * nothing.
 */
package com.fenrilor.glitch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReorderEffectsActivity$ReorderEffectsAdapter$ReorderEffectViewHolder_ViewBinding implements Unbinder {

    public ReorderEffectsActivity$ReorderEffectsAdapter$ReorderEffectViewHolder_ViewBinding(
            ReorderEffectsActivity.ReorderEffectsAdapter.ReorderEffectViewHolder target, View source) {
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameText'", TextView.class);
        target.mOrderButton = Utils.findRequiredViewAsType(source, R.id.button_order, "field 'mOrderButton'", ImageButton.class);
        // The root is looked up without a type check because the field is a plain View.
        target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    }

    @Override
    public void unbind() {
    }
}
