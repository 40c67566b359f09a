/*
 * A child row holder with no fields or binding; it only passes its view to the base holder.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Detail;

import android.view.View;

import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class CosmeticDetailEmptyChildHolder extends ChildViewHolder {

    public CosmeticDetailEmptyChildHolder(View itemView) {
        super(itemView);
    }
}
