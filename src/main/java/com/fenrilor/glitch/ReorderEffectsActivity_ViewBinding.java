package com.fenrilor.glitch;

import android.view.View;

import butterknife.Unbinder;

import com.fenrilor.glitch.drag.DragRecyclerView;

public class ReorderEffectsActivity_ViewBinding implements Unbinder {

    public ReorderEffectsActivity_ViewBinding(
            final ReorderEffectsActivity target, View source) {
        // The list uses the platform id android.R.id.list, so the layout must declare
        // @android:id/list rather than an app id.
        target.mRecyclerView =
                butterknife.a.b_2.b(source, android.R.id.list, "field 'mRecyclerView'", DragRecyclerView.class);
        View view;
        view = butterknife.a.b_2.a(source, R.id.button_back, "method 'back'");
        view.setOnClickListener(
                new butterknife.a.a_2() {
                    @Override
                    public void a(View v) {
                        target.back();
                    }
                });
    }

    @Override
    public void a() {
    }
}
