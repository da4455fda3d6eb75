/*
 * Base row holder whose subclasses must handle clicks and long clicks; dragFlags is static, so one
 * value serves every holder.
 */
package com.fenrilor.glitch.drag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DragViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public static int dragFlags;

    protected DragViewHolder(View itemView) {
        super(itemView);
    }

}
