// Stand-in for the outside library bignerdranch expandablerecyclerview 1.0.x (ChildViewHolder).
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a child row.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
