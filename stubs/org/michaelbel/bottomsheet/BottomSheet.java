package org.michaelbel.bottomsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Stand-in for michaelbel's BottomSheet (org.michaelbel.bottomsheet), which is not served. Holds
 * only the Builder calls the app makes: a title and a list of items with icons, over an
 * AlertDialog; a tap on an item closes the sheet and reports the item's index.
 */
public class BottomSheet {

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private boolean titleMultiline;
        private CharSequence[] items;
        private int[] icons;
        private DialogInterface.OnClickListener listener;
        private int dimming = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * A long title wraps instead of being cut to one line.
         */
        public Builder setTitleMultiline(boolean multiline) {
            titleMultiline = multiline;
            return this;
        }

        public Builder setItems(CharSequence[] items, int[] icons, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.icons = icons;
            this.listener = listener;
            return this;
        }

        /**
         * Dimming of what is behind the sheet, 0 (none) to 255 (black).
         */
        public Builder setWindowDimming(int dimming) {
            this.dimming = dimming;
            return this;
        }

        public AlertDialog show() {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    int icon = icons != null && position < icons.length ? icons[position] : 0;
                    view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                    view.setCompoundDrawablePadding(view.getPaddingLeft());
                    return view;
                }
            };
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setSingleLine(!titleMultiline);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding / 2);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCustomTitle(titleView)
                    .setAdapter(adapter, listener)
                    .create();
            dialog.show();
            if (dimming >= 0 && dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(dimming / 255f);
            }
            return dialog;
        }
    }
}
