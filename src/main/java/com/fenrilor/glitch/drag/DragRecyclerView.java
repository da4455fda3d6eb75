package com.fenrilor.glitch.drag;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * A RecyclerView whose rows can be dragged (long press) and swiped. Setting a {@link DragHost}
 * adapter hands it this view; a {@link DragListener} adapter hears the moves and removals.
 */
public class DragRecyclerView extends RecyclerView {

    private DragItemCallback callback;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragItemCallback getTouchHelperCallback() {
        return callback;
    }

    /**
     * The adapter gets this view first, then the touch helper is attached, so the adapter may
     * change the callback (DragAdapter.setDragEnabled) right after this returns.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DragHost) {
            ((DragHost) adapter).setRecyclerView(this);
        }
        callback = new DragItemCallback((DragListener) adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(this);
    }
}
