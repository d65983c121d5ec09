// Stand-in for the outside library bignerdranch expandablerecyclerview 1.0.x (ParentViewHolder).
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a parent row. ExpandableRecyclerAdapter makes it toggle on a click.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
