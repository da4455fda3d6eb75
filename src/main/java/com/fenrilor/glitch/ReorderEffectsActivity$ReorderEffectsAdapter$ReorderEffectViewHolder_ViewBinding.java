package com.fenrilor.glitch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

/**
 * text_name, button_order and layout_root must all exist in list_item_sort_effect. mRootLayout is
 * bound as a plain View.
 */
public class ReorderEffectsActivity$ReorderEffectsAdapter$ReorderEffectViewHolder_ViewBinding implements Unbinder {

    public ReorderEffectsActivity$ReorderEffectsAdapter$ReorderEffectViewHolder_ViewBinding(
            ReorderEffectsActivity.ReorderEffectsAdapter.ReorderEffectViewHolder target, View source) {
        target.mNameText = butterknife.a.b_2.b(source, R.id.text_name, "field 'mNameText'", TextView.class);
        target.mOrderButton = butterknife.a.b_2.b(source, R.id.button_order, "field 'mOrderButton'", ImageButton.class);
        target.mRootLayout = butterknife.a.b_2.a(source, R.id.layout_root, "field 'mRootLayout'");
    }

    @Override
    public void a() {
    }
}
