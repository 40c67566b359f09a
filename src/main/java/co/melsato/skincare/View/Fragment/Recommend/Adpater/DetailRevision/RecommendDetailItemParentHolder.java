/*
 * A parent row holder with no fields or binding of its own; it simply hands its view to the base
 * holder.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.view.View;

import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class RecommendDetailItemParentHolder extends ParentViewHolder {
    public RecommendDetailItemParentHolder(View itemView) {
        super(itemView);
    }
}
