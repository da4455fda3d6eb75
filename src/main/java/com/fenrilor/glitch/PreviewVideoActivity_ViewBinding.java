/*
 * Generated binding that ButterKnife.bind creates for PreviewVideoActivity. It stores the
 * VideoView in mVideoView and routes the edit, back, save and share buttons to the matching
 * activity methods. Lookups throw when an id is missing or has the wrong type, so the layout must
 * contain all of these ids. The debouncing listeners drop a click that arrives before the previous
 * one has been handled, and unbind does nothing.
 */
package com.fenrilor.glitch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class PreviewVideoActivity_ViewBinding implements Unbinder {

    public PreviewVideoActivity_ViewBinding(
            final PreviewVideoActivity target, View source) {
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
        View view;
        // Unlike on the image preview, the edit button here has no field, only a click handler.
        view = Utils.findRequiredView(source, R.id.button_edit, "method 'editVideo'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.editVideo();
                    }
                });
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
