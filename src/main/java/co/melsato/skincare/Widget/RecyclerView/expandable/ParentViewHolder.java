package co.melsato.skincare.Widget.RecyclerView.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

/**
 * A RecyclerView ViewHolder in the {@link ExpandableRecyclerAdapter} that shows a parent row. A
 * click on the row opens or closes its children unless shouldItemViewClickToggleExpansion says no.
 * Subclasses may override setExpanded (the new state) and onExpansionToggled (the old state) to
 * show the state, e.g. with an arrow.
 */
public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The adapter that created this holder; set by the adapter.
     */
    ExpandableRecyclerAdapter mExpandableAdapter;

    /**
     * The parent shown in this row; set by the adapter on bind.
     */
    P mParent;

    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public P getParent() {
        return mParent;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Called when a click opens or closes the row; expanded is the state before the click.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!shouldItemViewClickToggleExpansion() || mExpandableAdapter == null) {
            return;
        }
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean wasExpanded = mExpanded;
        setExpanded(!wasExpanded);
        onExpansionToggled(wasExpanded);
        mExpandableAdapter.onParentRowToggled(position, !wasExpanded);
    }
}
