/*
 * Lets an adapter receive its DragRecyclerView and the drag flags.
 */
package com.fenrilor.glitch.drag;

public interface DragHost {

    void setRecyclerView(DragRecyclerView recyclerView);

    void setDragFlags(int dragFlags);
}
