// Stand-in for the outside library bignerdranch expandablerecyclerview 1.0.x (ExpandableRecyclerAdapter).
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of parents, all collapsed at first. A click on a parent inserts its
 * getChildObjectList() right after it, and a second click removes them again. Positions given to
 * the bind methods are positions in that flattened list.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final long DEFAULT_ROTATE_DURATION_MS = 200;
    private static final String EXPANDED_STATE_KEY = "ExpandableRecyclerAdapter.ExpandedState";

    private final List<ParentObject> mParentItemList;
    // Every parent, each followed by its children while it is expanded.
    private final List<Object> mItemList = new ArrayList<>();
    private final List<ParentObject> mExpandedParents = new ArrayList<>();
    private int mCustomParentAnimationViewId = View.NO_ID;
    private long mAnimationDuration = 0;
    private boolean mParentAndIconClickable = false;

    public ExpandableRecyclerAdapter(Context context, List<ParentObject> parentItemList) {
        mParentItemList = parentItemList;
        mItemList.addAll(parentItemList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, Object parentObject);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childObject);

    /**
     * The view in each parent row that turns half a circle when the row expands. With such a
     * view only it toggles the row, unless setParentAndIconExpandOnClick(true).
     */
    public void setCustomParentAnimationViewId(int customParentAnimationViewId) {
        mCustomParentAnimationViewId = customParentAnimationViewId;
    }

    public void setParentClickableViewAnimationDefaultDuration() {
        mAnimationDuration = DEFAULT_ROTATE_DURATION_MS;
    }

    public void setParentAndIconExpandOnClick(boolean parentAndIconClickable) {
        mParentAndIconClickable = parentAndIconClickable;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position) instanceof ParentObject ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD)
            return onCreateChildViewHolder(viewGroup);
        final PVH holder = onCreateParentViewHolder(viewGroup);
        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    toggle(holder, holder.getAdapterPosition());
            }
        };
        View icon = animationView(holder);
        if (icon != null)
            icon.setOnClickListener(toggleListener);
        if (icon == null || mParentAndIconClickable)
            holder.itemView.setOnClickListener(toggleListener);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItemList.get(position);
        if (item instanceof ParentObject) {
            View icon = animationView(holder);
            if (icon != null)
                icon.setRotation(mExpandedParents.contains(item) ? 180f : 0f);
            onBindParentViewHolder((PVH) holder, position, item);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    private View animationView(RecyclerView.ViewHolder holder) {
        return mCustomParentAnimationViewId == View.NO_ID ? null : holder.itemView.findViewById(mCustomParentAnimationViewId);
    }

    private void toggle(RecyclerView.ViewHolder holder, int position) {
        ParentObject parent = (ParentObject) mItemList.get(position);
        List<Object> children = parent.getChildObjectList() != null ? parent.getChildObjectList() : new ArrayList<>();
        boolean expand = !mExpandedParents.contains(parent);
        if (expand) {
            mExpandedParents.add(parent);
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            mExpandedParents.remove(parent);
            mItemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
        View icon = animationView(holder);
        if (icon != null)
            icon.animate().rotation(expand ? 180f : 0f).setDuration(mAnimationDuration);
    }

    /**
     * Saves which parents are expanded, one flag per parent in list order.
     */
    public Bundle onSaveInstanceState(Bundle savedInstanceStateBundle) {
        // Only saving is imitated here: this stub has no onRestoreInstanceState, unlike the
        // library's adapter, which can also restore the expanded rows from the saved bundle.
        boolean[] expanded = new boolean[mParentItemList.size()];
        for (int i = 0; i < expanded.length; i++)
            expanded[i] = mExpandedParents.contains(mParentItemList.get(i));
        savedInstanceStateBundle.putBooleanArray(EXPANDED_STATE_KEY, expanded);
        return savedInstanceStateBundle;
    }
}
