/*
 * Drives an expandable list whose first section is a detail header with one detail row, and whose
 * later sections are category headers, each opening a first row of category content. Types come
 * from position: getParentViewType gives 0 for position 0 and 1 for the rest. getChildViewType
 * gives 7 for the first row of section 0, 8 for the first row of later sections and 9 otherwise,
 * and the create and bind methods switch on those numbers. The string from setType is passed to
 * the detail row at bind time, and recommendation clicks from category rows are relayed to the
 * listener from setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Detail.CosmeticDetailEmptyChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionCategoryChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionCategoryParentHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionDetailChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionDetailParentHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortChildItem;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortParentItem;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class RecommendRegionAdapter extends ExpandableRecyclerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read when a click happens, so while it is null, category clicks are dropped.
     */
    private RecommendDetailListener mListener;
    /**
     * Handed to RecommendRegionDetailChildHolder on every bind; null until setType is called.
     */
    private String mType;

    public RecommendRegionAdapter(Context context, List parentList) {
        super(parentList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    public RecommendRegionAdapter setType(String type){
        this.mType = type;
        return this;
    }

    public RecommendRegionAdapter setListener(RecommendDetailListener listener){
        this.mListener = listener;
        return this;
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        ParentViewHolder holder;

        // Case 0 and the default build the same detail header, so any type other than 1 still
        // yields a holder that the type 0 cast accepts.
        switch (viewType) {
            case 0 :
                holder = new RecommendRegionDetailParentHolder(mInflater.inflate(2131427726, parentViewGroup, false));
                break;
            case 1:
                holder = new RecommendRegionCategoryParentHolder(mInflater.inflate(2131427723, parentViewGroup, false));
                break;
            default:
                holder = new RecommendRegionDetailParentHolder(mInflater.inflate(2131427726, parentViewGroup, false));
        }
        return holder;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        ChildViewHolder holder;

        // 7 is the detail row and 8 a category row; 9 and any other value give
        // CosmeticDetailEmptyChildHolder, which onBindChildViewHolder leaves unbound.
        switch (viewType) {
            case 7:
                holder = new RecommendRegionDetailChildHolder(mInflater.inflate(2131427724, childViewGroup, false));
                break;
            case 8:
                    holder = new RecommendRegionCategoryChildHolder(mInflater.inflate(2131427722, childViewGroup, false));
                break;
            default :
                holder = new CosmeticDetailEmptyChildHolder(mInflater.inflate(2131427684, childViewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
        // Both header kinds are bound from RecommendRegionSortParentItem with their position and
        // differ only in holder class, so every parent in the list must be that item type or the
        // cast throws.
        int type = getParentViewType(parentPosition);

        switch (type) {
            case 0:
                RecommendRegionDetailParentHolder holder = (RecommendRegionDetailParentHolder)parentViewHolder;
                holder.bind(mContext, (RecommendRegionSortParentItem) parent, parentPosition);
                break;
            case 1:
                RecommendRegionCategoryParentHolder categoryParentHolder = (RecommendRegionCategoryParentHolder)parentViewHolder;
                categoryParentHolder.bind(mContext, (RecommendRegionSortParentItem) parent, parentPosition);
                break;
            default :
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
        // The type is recomputed from the positions and must match the holder created for it, or
        // the casts below throw ClassCastException.
        int type = getChildViewType(parentPosition, childPosition);
        switch (type) {
            case 8:
                RecommendRegionCategoryChildHolder categoryChildHolder = (RecommendRegionCategoryChildHolder) childViewHolder;
                // Only onRecommendDetail is forwarded, carrying the id reported by the category
                // row; onSkinTypeTest is ignored.
                categoryChildHolder.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if(mListener != null){
                            mListener.onRecommendDetail(id);
                        }
                    }
                    @Override
                    public void onSkinTypeTest() {

                    }
                }).bind(mContext, (RecommendRegionSortChildItem) child);
                break;
            case 7:
                RecommendRegionDetailChildHolder childHolder = (RecommendRegionDetailChildHolder) childViewHolder;
                // The detail row receives no child item, only the context and the type string.
                childHolder.bind(mContext, this.mType);
                break;
            default :
                break;
        }
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // The parent types 0 and 1 never overlap the child numbers 7, 8 and 9.
        return viewType == 0 || viewType == 1;
    }

    @Override
    public int getParentViewType(int parentPosition) {
        // Example: position 0 gives 0 (detail header); positions 1, 2 and beyond give 1 (category
        // header).
        switch (parentPosition) {
            case 0 : return 0;
            default: return 1;
        }
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // For positions other than 0, the result depends on comparing parentPosition with the
        // value returned by getItemCount(). When the position is not above it, child 0 gives 8 and
        // later children give 9; otherwise the switch breaks and the result is 9. Example: parent
        // 0, child 0 gives 7; parent 2, child 0 gives 8; parent 2, child 1 gives 9.
        switch (parentPosition){
            case 0:
                switch(childPosition) {
                    case 0:
                        return 7;
                    default:
                        return 9;
                }
            default:
                if(parentPosition <= getItemCount()){
                    switch (childPosition) {
                        case 0:
                            return 8;
                        default:
                            return 9;
                    }
                }
                break;
        }
        return 9;
    }
}
