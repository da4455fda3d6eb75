/*
 * Generated binding that ButterKnife.bind creates for PreviewImageAndGifActivity. It looks up
 * views in the inflated layout, stores two of them in the activity's fields and routes four button
 * clicks to the activity's methods. A missing or mistyped view makes a lookup throw, so the layout
 * must contain every id used here. unbind does nothing, so the fields and listeners stay in place.
 */
package com.fenrilor.glitch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreviewImageAndGifActivity_ViewBinding implements Unbinder {

    public PreviewImageAndGifActivity_ViewBinding(
            final PreviewImageAndGifActivity target, View source) {
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
        View view;
        // The edit button both fills mEditButton and receives a click handler, so one lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.button_edit, "field 'mEditButton' and method 'editPhoto'");
        target.mEditButton = Utils.castView(view, R.id.button_edit, "field 'mEditButton'", Button.class);
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not run the action twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.editPhoto();
                    }
                });
        // Back, save and share have no fields, only click handlers.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.back();
                    }
                });
        view = Utils.findRequiredView(source, R.id.button_save, "method 'saveToGallery'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.saveToGallery();
                    }
                });
        view = Utils.findRequiredView(source, R.id.button_share, "method 'buttonShare'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.buttonShare();
                    }
                });
    }

    @Override
    public void unbind() {
    }
}
