package com.fenrilor.glitch.drag;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Touch callback that reports a swipe as a removal and a whole drag as one move from its first to
 * its last position.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * -1 means no drag is in progress. Both are reset after each reported move.
     */
    private int fromPosition = -1;
    private int toPosition = -1;

    private DragListener dragListener;

    private boolean longPressDragEnabled = true;
    private boolean swipeEnabled = true;

    DragItemCallback(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    // Fades the row out while it is being swiped
    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with distance. A dX of 270 on a 1080-wide row gives 0.75, and a
            // full width gives 0.
            viewHolder.itemView.setAlpha(1 - Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    // Reports the whole move once the item is released
    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.a(viewHolder, actionState);

        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && fromPosition != -1 && toPosition != -1) {
            dragListener.onItemMoved(fromPosition, toPosition);

            fromPosition = -1;
            toPosition = -1;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Puts back the alpha lowered during a swipe, or a reused view would stay faded.
        viewHolder.itemView.setAlpha(1.0f);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean c() {
        return longPressDragEnabled;
    }

    // Removes the swiped item
    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {
        dragListener.onItemRemoved(viewHolder.m());
    }

    @Override
    public boolean b() {
        return swipeEnabled;
    }

    // Only items of the same view type can change places
    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.o() != target.o()) {
            return false;
        }

        final int sourcePosition = source.m();
        // Only the first source is kept, so a chain of swaps adds up to one move. Dragging A past
        // B and C gives 0 to 2.
        if (fromPosition == -1) {
            fromPosition = sourcePosition;
        }
        toPosition = target.m();

        // Every single step is still reported as a swap.
        dragListener.onItemSwapped(sourcePosition, toPosition);
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // Grids drag in all four directions and never swipe. Lists drag vertically and swipe
        // sideways.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return ItemTouchHelper.Callback.d(dragFlags, swipeFlags);
    }
}
