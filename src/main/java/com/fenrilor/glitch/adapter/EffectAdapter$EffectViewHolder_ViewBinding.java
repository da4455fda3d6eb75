/*
 * Binds the five row views of an EffectViewHolder to its fields by resource id, using
 * ButterKnife's required lookups, which throw if a view is missing or has another type.
 */
package com.fenrilor.glitch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrilor.glitch.R;

public class EffectAdapter$EffectViewHolder_ViewBinding implements Unbinder {
	public EffectAdapter$EffectViewHolder_ViewBinding(
		EffectAdapter.EffectViewHolder target,
		View source) {
		target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_name,
			"field 'mNameText'", TextView.class);
		// text_lock is looked up as a TextView, which matches the field's declared type.
		target.mLockImage = Utils.findRequiredViewAsType(source, R.id.text_lock,
			"field 'mLockImage'", TextView.class);
		target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root,
			"field 'mRootLayout'");
		target.mNumberText = Utils.findRequiredViewAsType(source, R.id.text_number,
			"field 'mNumberText'", TextView.class);
		target.mAdjustImage = Utils.findRequiredViewAsType(source, R.id.image_adjust,
			"field 'mAdjustImage'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
