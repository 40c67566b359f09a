package co.melsato.skincare.Widget.RecyclerView.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView ViewHolder in the {@link ExpandableRecyclerAdapter} that represents a single
 * child View in the adapter. Developers should extend this class to implement their own behavior.
 */
public class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    /**
     * A reference to the {@link ExpandableRecyclerAdapter} to which this object belongs.
     */
    ExpandableRecyclerAdapter mExpandableAdapter;

    /**
     * A reference to the child object shown in this ChildViewHolder.
     */
    C mChild;

    /**
     * Only stores itemView. mExpandableAdapter and mChild are package-private and stay null until
     * code in this package assigns them.
     */
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
