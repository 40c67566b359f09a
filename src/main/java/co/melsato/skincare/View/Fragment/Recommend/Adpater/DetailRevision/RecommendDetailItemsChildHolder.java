/*
 * Fills one child row with a horizontal strip of product cards, one RecommendDetailItemsView per
 * entry in the item's list. Each card gets the same weighted layout params. A tap on a card passes
 * the card's id to the RecommendDetailListener. The listener is read when the tap happens, so it
 * may be set before or after bind.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItems;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class RecommendDetailItemsChildHolder extends ChildViewHolder {

    private LinearLayout mItemLayout;

    private RecommendDetailListener mListener;

    public RecommendDetailItemsChildHolder(View itemView) {
        super(itemView);

        this.mItemLayout = (LinearLayout) itemView.findViewById(R.id.detail_item_main_layout);

    }


    /**
     * Returns this for chaining; a missing listener makes card taps do nothing.
     */
    public RecommendDetailItemsChildHolder setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * The layout is cleared on every bind and refilled when the list has at least one entry.
     */
    public void bind(Context context, CosmeticRevisionSortChildItem item) {
        mItemLayout.removeAllViews();
        if (item.getItems() != null && item.getItems().size() > 0) {

            // One params object is shared by all cards; with weight 1 each, the cards split the
            // container's width evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;

            for (int i = 0; i < item.getItems().size(); i++) {
                RecommendDetailItemsView recommendItemView = new RecommendDetailItemsView(context)
                        .setItem((CosmeticDetailItems) item.getItems().get(i))
                        .setListener(new RecommendDetailItemsView.onItemDetailListener() {
                            @Override
                            public void onDetailId(String id) {
                                if (mListener != null)
                                    mListener.onRecommendDetail(id);
                            }
                        });

                recommendItemView.setLayoutParams(params);
                mItemLayout.addView(recommendItemView);
            }
        }

    }


}
