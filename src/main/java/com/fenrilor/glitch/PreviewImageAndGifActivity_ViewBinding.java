package com.fenrilor.glitch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

/**
 * Wires the views of activity_preview_image to the activity's fields and click methods. Each id
 * must exist in that layout.
 */
public class PreviewImageAndGifActivity_ViewBinding implements Unbinder {

    public PreviewImageAndGifActivity_ViewBinding(
            final PreviewImageAndGifActivity target, View source) {
        target.mImageView = butterknife.a.b_2.b(source, R.id.image_view, "field 'mImageView'", ImageView.class);
        View view;
        // One view, button_edit, is both stored in mEditButton and hooked to editPhoto. Hiding
        // mEditButton therefore also removes that entry point.
        view = butterknife.a.b_2.a(source, R.id.button_edit, "field 'mEditButton' and method 'editPhoto'");
        target.mEditButton = butterknife.a.b_2.a(view, R.id.button_edit, "field 'mEditButton'", Button.class);
        view.setOnClickListener(
                new butterknife.a.a_2() {
                    @Override
                    public void a(View v) {
                        target.editPhoto();
                    }
                });
        view = butterknife.a.b_2.a(source, R.id.button_back, "method 'back'");
        view.setOnClickListener(
                new butterknife.a.a_2() {
                    @Override
                    public void a(View v) {
                        target.back();
                    }
                });
        view = butterknife.a.b_2.a(source, R.id.button_save, "method 'saveToGallery'");
        view.setOnClickListener(
                new butterknife.a.a_2() {
                    @Override
                    public void a(View v) {
                        target.saveToGallery();
                    }
                });
        view = butterknife.a.b_2.a(source, R.id.button_share, "method 'buttonShare'");
        view.setOnClickListener(
                new butterknife.a.a_2() {
                    @Override
                    public void a(View v) {
                        target.buttonShare();
                    }
                });
    }

    /**
     * Empty, so unbinding leaves the fields and listeners in place.
     */
    @Override
    public void a() {
    }
}
