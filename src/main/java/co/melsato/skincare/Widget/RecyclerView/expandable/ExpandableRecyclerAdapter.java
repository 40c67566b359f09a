/*
 * Flattens a list of parents and their visible children into RecyclerView rows. Nothing is cached:
 * each row count and lookup walks the parent list through visibleChildCount, which reads the
 * per-parent expansion map and fills it lazily from isInitiallyExpanded. ParentViewHolder clicks
 * come back through onParentRowToggled, and expandParent comes from callers; both end in change.
 * change updates the map and sends range insert or remove notifications for the children.
 */
package co.melsato.skincare.Widget.RecyclerView.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

/**
 * RecyclerView adapter over a list of parents, each followed by its children while it is
 * expanded. Positions given to subclasses are parent indices and child indices within a parent.
 * The rows are worked out from the parent list each time, so changes to that list show after a
 * notify call. A parent starts as its isInitiallyExpanded says.
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<P> mParentList;
    /**
     * Keyed by object identity, so two equal but distinct parents keep separate states. A new
     * parent instance starts from its initial state even when the expansion state is preserved.
     */
    private final Map<P, Boolean> mExpanded = new IdentityHashMap<>();

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mParentList = parentList == null ? new ArrayList<P>() : parentList;
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    public int getParentViewType(int parentPosition) {
        return 0;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return 1;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == 0;
    }

    public List<P> getParentList() {
        return mParentList;
    }

    /**
     * Replaces the parents. Without preserveExpansionState every parent goes back to its initial
     * state.
     */
    public void setParentList(List<P> parentList, boolean preserveExpansionState) {
        mParentList = parentList == null ? new ArrayList<P>() : parentList;
        if (!preserveExpansionState) {
            mExpanded.clear();
        }
        notifyDataSetChanged();
    }

    private boolean isExpanded(P parent) {
        // The first lookup records the initial state, so later changes to isInitiallyExpanded have
        // no effect on that parent.
        Boolean expanded = mExpanded.get(parent);
        if (expanded == null) {
            expanded = parent.isInitiallyExpanded();
            mExpanded.put(parent, expanded);
        }
        return expanded;
    }

    private int childCount(P parent) {
        List<C> children = parent.getChildList();
        // A null child list counts as no children, so such a parent never shows child rows.
        return children == null ? 0 : children.size();
    }

    private int visibleChildCount(P parent) {
        return isExpanded(parent) ? childCount(parent) : 0;
    }

    /**
     * Row of the given parent.
     */
    private int rowOfParent(int parentPosition) {
        // Counts each earlier parent plus its visible children. The cost grows with
        // parentPosition, since it is walked again on every call.
        int row = 0;
        for (int i = 0; i < parentPosition; i++) {
            row += 1 + visibleChildCount(mParentList.get(i));
        }
        return row;
    }

    /**
     * {parent index, child index} of a row; the child index is -1 for a parent row.
     */
    private int[] locate(int row) {
        // With A expanded with 2 children and then B, the rows are A, A0, A1, B. locate(2) stops
        // at i = 0 with size 3 and returns {0, 1}; locate(3) returns {1, -1}.
        int start = 0;
        for (int i = 0; i < mParentList.size(); i++) {
            int size = 1 + visibleChildCount(mParentList.get(i));
            if (row < start + size) {
                return new int[] {i, row - start - 1};
            }
            start += size;
        }
        // Rows at or past getItemCount, and negative rows that pass no check, end here.
        throw new IndexOutOfBoundsException("row " + row + " of " + getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (P parent : mParentList) {
            count += 1 + visibleChildCount(parent);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // isParentViewType must agree with these two methods. If a subclass overrides the view
        // types, onCreateViewHolder still relies on isParentViewType to choose the kind of holder.
        return at[1] < 0 ? getParentViewType(at[0]) : getChildViewType(at[0], at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH holder = onCreateParentViewHolder(viewGroup, viewType);
            // Gives the holder the back-reference its click handler needs to call
            // onParentRowToggled.
            holder.mExpandableAdapter = this;
            return holder;
        }
        CVH holder = onCreateChildViewHolder(viewGroup, viewType);
        holder.mExpandableAdapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        P parent = mParentList.get(at[0]);
        if (at[1] < 0) {
            PVH parentHolder = (PVH) holder;
            parentHolder.mParent = parent;
            // Syncs the holder's state with the adapter before the subclass binds, so a recycled
            // holder does not keep another parent's state.
            parentHolder.setExpanded(isExpanded(parent));
            onBindParentViewHolder(parentHolder, at[0], parent);
        } else {
            C child = parent.getChildList().get(at[1]);
            CVH childHolder = (CVH) holder;
            childHolder.mChild = child;
            onBindChildViewHolder(childHolder, at[0], at[1], child);
        }
    }

    /**
     * A parent row's holder was clicked open or closed; its holder already shows the new state.
     */
    void onParentRowToggled(int row, boolean expand) {
        int[] at = locate(row);
        // Clicks resolved to child rows are ignored.
        if (at[1] < 0) {
            change(at[0], expand, false);
        }
    }

    private void change(int parentPosition, boolean expand, boolean rebindParent) {
        P parent = mParentList.get(parentPosition);
        // Returns early when nothing changes, so repeated calls never insert or remove the same
        // children twice.
        if (isExpanded(parent) == expand) {
            return;
        }
        // Depends only on earlier parents, so it is the same before and after this parent's state
        // changes.
        int row = rowOfParent(parentPosition);
        // The map is updated before notifying, so RecyclerView sees the new item count when it
        // handles the change.
        mExpanded.put(parent, expand);
        int children = childCount(parent);
        // Set by expandParent, whose holder still shows the old state. The click path passes false
        // because its holder has already updated itself.
        if (rebindParent) {
            notifyItemChanged(row);
        }
        if (children > 0) {
            if (expand) {
                notifyItemRangeInserted(row + 1, children);
            } else {
                notifyItemRangeRemoved(row + 1, children);
            }
        }
    }

    public void expandParent(int parentPosition) {
        // Does nothing if the parent is already expanded.
        change(parentPosition, true, true);
    }

    /**
     * Expands parentCount parents starting at startParentPosition.
     */
    public void expandParentRange(int startParentPosition, int parentCount) {
        // Stops at the end of the list, so a count that runs past it expands only the remaining
        // parents. For example, (2, 5) on four parents expands 2 and 3.
        for (int i = startParentPosition; i < startParentPosition + parentCount && i < mParentList.size(); i++) {
            expandParent(i);
        }
    }
}
