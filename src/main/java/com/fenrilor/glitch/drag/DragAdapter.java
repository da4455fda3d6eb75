/*
 * Base adapter for a reorderable, swipe-to-remove list that keeps its items in a caller's List and
 * passes each drag event on to an optional outer DragListener. DragItemCallback reports each step
 * through onItemSwapped and the whole move once through onItemMoved, so rows move on screen step
 * by step while the list changes only at the end.
 */
package com.fenrilor.glitch.drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class DragAdapter extends RecyclerView.Adapter implements DragHost, DragListener {

    private DragRecyclerView recyclerView;

    private List items;
    private DragListener listener;

    public DragAdapter(Context context, List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemRemoved(int position) {
        items.remove(position);
        notifyItemRemoved(position);

        if (listener != null) {
            listener.onItemRemoved(position);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Example: [A,B,C,D] moved from 0 to 2 becomes [B,C,D] after the remove and [B,C,A,D]
        // after the insert; no notify is sent here, since onItemSwapped already moved the rows.
        items.add(toPosition, items.remove(fromPosition));

        if (listener != null) {
            listener.onItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void setRecyclerView(DragRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDragFlags(int dragFlags) {
        DragViewHolder.dragFlags = dragFlags;
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        if (listener != null) {
            listener.onItemSwapped(fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setDragEnabled(boolean enabled) {
        // setRecyclerView must come first, or recyclerView is null and this throws; only swiping
        // is switched.
        recyclerView.getTouchHelperCallback().setSwipeEnabled(enabled);
    }

    public List getItems() {
        return items;
    }

}
