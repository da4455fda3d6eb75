/*
 * Shows a list of EffectType entries in a RecyclerView, one numbered row per entry, and passes row
 * taps to an optional listener. Each bind picks the row background from whether the effect is
 * enabled. It shows the adjust icon only for an enabled effect whose processor is adjustable, and
 * shows the lock for a flagged effect while the stored premium preference is false. The list is
 * kept by reference, so rows reflect changes only after refresh or another notify call.
 */
package com.fenrilor.glitch.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrilor.glitch.EffectType;
import com.fenrilor.glitch.R;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

	public interface OnEffectClickListener {
		void onEffectClick(EffectType effect);
	}

	private Context context = null;
	private OnEffectClickListener listener = null;
	private List<EffectType> effects = null;
	private boolean premium = false;
	/**
	 * Set by every effect list right after construction. Rows take clicks either way.
	 */
	private boolean selectable = false;

	public EffectAdapter(Context context, List<EffectType> effects) {
		this.context = context;
		this.effects = effects;

		// The premium flag is read only here, from the preferences file named after the package,
		// and defaults to false; this adapter never sees later changes to it.
		SharedPreferences p = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		premium = p.getBoolean("premium", false);
	}

	class EffectViewHolder extends RecyclerView.ViewHolder {
		TextView mNameText;
		TextView mLockImage;
		View mRootLayout;
		TextView mNumberText;
		ImageView mAdjustImage;

		public EffectViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	@Override
	public int getItemCount() {
		return effects.size();
	}

	@Override
	public void onBindViewHolder(EffectViewHolder holder, int position) {
		final EffectType effect = effects.get(position);

		holder.mNameText.setText(effect.getLabel());
		// Rows are recycled, so the adjust icon is hidden first and shown again only when this
		// effect needs it.
		holder.mAdjustImage.setVisibility(View.GONE);
		// Numbers start at 1: position 0 shows "1".
		holder.mNumberText.setText(String.valueOf(position + 1));
		if (effect.isEnabled()) {
			holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item_selected);

			if (effect.getProcessor().isAdjustable()) {
				holder.mAdjustImage.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item);
		}
		// A flagged effect shows the lock when premium is false and hides it when premium is true;
		// an unflagged effect never shows it.
		if (effect.isFlagged() && !premium) {
			holder.mLockImage.setVisibility(View.VISIBLE);
		} else {
			holder.mLockImage.setVisibility(View.GONE);
		}

		holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The listener is read at click time, so one set after binding still receives
				// taps.
				if (listener != null) {
					listener.onEffectClick(effect);
				}
			}
		});
	}

	public void setOnEffectClickListener(OnEffectClickListener listener) {
		this.listener = listener;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * setSelectable under the name the camera and video screens call. It is not the premium
	 * state, which comes from the "premium" pref.
	 */
	public void setPremium(boolean selectable) {
		setSelectable(selectable);
	}

	/**
	 * Redraws every row, after flags or the enabled effect changed.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.list_item_filter, parent, false);
		return new EffectViewHolder(itemView);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
