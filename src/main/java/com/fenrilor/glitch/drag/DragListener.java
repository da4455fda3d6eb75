/*
 * Callbacks for a removed row, a finished move and each swap step.
 */
package com.fenrilor.glitch.drag;

public interface DragListener {
    void onItemRemoved(int position);
    void onItemMoved(int fromPosition, int toPosition);
    void onItemSwapped(int fromPosition, int toPosition);
}
