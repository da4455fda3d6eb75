/*
 * Drives drag-to-reorder and swipe-to-remove for a RecyclerView through ItemTouchHelper, reporting
 * to one DragListener. Each drag step onto a row of the same view type goes out at once as a swap,
 * while the first source and latest target are remembered and sent as one move when the row is
 * dropped. Swiped rows fade with distance and are reported as removed. Grids drag in four
 * directions without swiping; other layouts drag vertically and swipe sideways.
 */
package com.fenrilor.glitch.drag;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * NO_POSITION means no drag is in progress. Both are reset after each reported move.
     */
    private int fromPosition = RecyclerView.NO_POSITION;
    private int toPosition = RecyclerView.NO_POSITION;

    private DragListener dragListener;

    private boolean longPressDragEnabled = true;
    private boolean swipeEnabled = true;

    DragItemCallback(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    // Fades the row out while it is being swiped
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls with swipe distance: on a 400 px wide row, dX of -100 gives 1 - 100/400
            // = 0.75, and a full width gives 0.
            viewHolder.itemView.setAlpha(1 - Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    // Reports the whole move once the item is released
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // A press released without any move leaves both positions at NO_POSITION, so nothing is
        // reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
            dragListener.onItemMoved(fromPosition, toPosition);

            fromPosition = RecyclerView.NO_POSITION;
            toPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the swipe fade so a reused row is not drawn transparent.
        viewHolder.itemView.setAlpha(1.0f);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    // Removes the swiped item
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        dragListener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    // Only items of the same view type can change places
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        final int sourcePosition = source.getAdapterPosition();
        // Only the first step sets the origin: dragging a row from 0 over 1 to 2 calls onMove
        // twice, leaving fromPosition 0 and toPosition 2.
        if (fromPosition == RecyclerView.NO_POSITION) {
            fromPosition = sourcePosition;
        }
        toPosition = target.getAdapterPosition();

        dragListener.onItemSwapped(sourcePosition, toPosition);
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        // The sideways swipe flags take effect only while swipeEnabled is true.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }
}
