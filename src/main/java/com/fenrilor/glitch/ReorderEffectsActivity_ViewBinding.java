/*
 * Generated binding that ButterKnife.bind creates for ReorderEffectsActivity. It stores the list
 * view in mRecyclerView and routes the back button to back through a debouncing listener. unbind
 * does nothing.
 */
package com.fenrilor.glitch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrilor.glitch.drag.DragRecyclerView;

public class ReorderEffectsActivity_ViewBinding implements Unbinder {

    public ReorderEffectsActivity_ViewBinding(
            final ReorderEffectsActivity target, View source) {
        target.mRecyclerView =
                Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", DragRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.back();
                    }
                });
    }

    @Override
    public void unbind() {
    }
}
