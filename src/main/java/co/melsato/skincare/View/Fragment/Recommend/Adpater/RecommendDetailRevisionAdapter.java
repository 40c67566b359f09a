/*
 * Drives an expandable list whose header and row types are chosen by position alone, not by the
 * data. getParentViewType and getChildViewType map positions to type numbers, and the two create
 * methods turn those numbers into holders with their layouts. The two bind methods recompute the
 * same numbers to cast each holder and fill it from a CosmeticRevisionSortItem or a
 * CosmeticRevisionSortChildItem. Clicks from the row holders are relayed to the single
 * RecommendDetailRevisionListener set by setListener. The product id set by setId goes to the
 * user-recommendation row, and both setters return the adapter so they can be chained after
 * construction.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Interface.RecommendDetailRevisionListener;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortItem;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Detail.CosmeticDetailEmptyChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendDetailItemParentHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendDetailItemUserAnalysisChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendDetailItemsChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendDetailMySkinChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendDetailParentHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendDetailUserRecommendationChildHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class RecommendDetailRevisionAdapter extends ExpandableRecyclerAdapter {
    private static final String TAG = RecommendDetailRevisionAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read inside each relay callback at event time, so it may be set or replaced after rows are
     * bound; while it is null, row events are dropped.
     */
    private RecommendDetailRevisionListener mListener;
    /**
     * Defaults to empty until setId is called, and the current value is passed to the type 7 row
     * on each bind.
     */
    private String product_id = "";

    /**
     * The order of parentList matters: position 3 gets the item header, every other position the
     * plain header, and positions 0 to 3 each get their own first-row type.
     */
    public RecommendDetailRevisionAdapter(Context context, List parentList) {
        super(parentList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RecommendDetailRevisionAdapter setListener(RecommendDetailRevisionListener listener){
        this.mListener = listener;
        return this;
    }
    public RecommendDetailRevisionAdapter setId(String id){
        this.product_id = id;
        return this;
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        ParentViewHolder holder;

        switch (viewType) {
            case 1:
                holder = new RecommendDetailItemParentHolder(mInflater.inflate(2131427697, parentViewGroup, false));
                break;
            default:
                holder = new RecommendDetailParentHolder(mInflater.inflate(2131427696, parentViewGroup, false));
        }
        return holder;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        ChildViewHolder holder;

        switch (viewType) {
            case 5:
                holder = new RecommendDetailMySkinChildHolder(mInflater.inflate(2131427690, childViewGroup, false));
                break;
            case 8:
                holder = new RecommendDetailItemsChildHolder(mInflater.inflate(2131427688, childViewGroup, false));
                break;
            case 6:
                holder = new RecommendDetailItemUserAnalysisChildHolder(mInflater.inflate(2131427700, childViewGroup, false));
                break;
            case 7:
                holder = new RecommendDetailUserRecommendationChildHolder(mInflater.inflate(2131427701, childViewGroup, false));
                break;
            default :
                holder = new CosmeticDetailEmptyChildHolder(mInflater.inflate(2131427684, childViewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
        // The type is recomputed from the position rather than read from the holder, so
        // getParentViewType and onCreateParentViewHolder must agree or the cast below throws
        // ClassCastException.
        int type = getParentViewType(parentPosition);

        switch (type) {
            case 0:
                RecommendDetailParentHolder holder = (RecommendDetailParentHolder)parentViewHolder;
                // Positions 0, 1 and 2 and any position past 3 land here, each bound together with
                // its own index.
                holder.bind(mContext, (CosmeticRevisionSortItem) parent, parentPosition);
                break;
            case 1:
                RecommendDetailItemParentHolder itemholder = (RecommendDetailItemParentHolder)parentViewHolder;
                break;
            default :
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
        // Uses the same position-based recomputation as for parents. Each case installs a fresh
        // anonymous listener that forwards to mListener, then binds the child cast to
        // CosmeticRevisionSortChildItem.
        int type = getChildViewType(parentPosition, childPosition);
        switch (type) {
            case 5:
                RecommendDetailMySkinChildHolder itemanalysis = (RecommendDetailMySkinChildHolder) childViewHolder;
                // From RecommendDetailMySkinChildHolder only onSkinTypeTest is relayed;
                // onRecommendDetail is left empty.
                itemanalysis.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {

                    }

                    @Override
                    public void onSkinTypeTest() {
                        if(mListener != null){
                            mListener.onSkinTypeTest();
                        }
                    }
                }).bind(mContext, (CosmeticRevisionSortChildItem) child);
                break;
            case 8:
                RecommendDetailItemsChildHolder childHolder = (RecommendDetailItemsChildHolder) childViewHolder;
                // From the items row only onRecommendDetail is relayed, passing on the id the row
                // reports; onSkinTypeTest is left empty.
                childHolder.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if(mListener != null){
                            mListener.onRecommendDetail(id);
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                }).bind(mContext, (CosmeticRevisionSortChildItem) child);
                break;
            case 6:
                RecommendDetailItemUserAnalysisChildHolder itemUserAnalysisChildHolder = (RecommendDetailItemUserAnalysisChildHolder) childViewHolder;
                // onSkinTypeQuestion is mapped onto the listener's onSkinTypeTest, so it reaches
                // the same handler as the type 5 row's test request.
                itemUserAnalysisChildHolder.setListener(new RecommendDetailItemUserAnalysisChildHolder.onUserItemAnalysisListener() {
                    @Override
                    public void onPutAge() {
                        if (mListener != null) {
                            mListener.onPutUserAge();
                        }
                    }

                    @Override
                    public void onSkinTypeQuestion() {
                        if (mListener != null) {
                            mListener.onSkinTypeTest();
                        }
                    }

                    @Override
                    public void onSkinTest() {
                        if(mListener != null){
                            mListener.onSkinTest();
                        }
                    }
                }).bind(mContext, (CosmeticRevisionSortChildItem) child);
                break;
            case 7:

                RecommendDetailUserRecommendationChildHolder recommendationChildHolder = (RecommendDetailUserRecommendationChildHolder) childViewHolder;

                // This is the only child that also receives product_id, and it gets the value
                // current at bind time, so an id set later reaches it only when the row is bound
                // again.
                recommendationChildHolder.setListener(new RecommendDetailUserRecommendationChildHolder.onUserRecommendationListener() {
                    @Override
                    public void onUserRating() {
                        if (mListener != null) {
                            mListener.onUserRating();
                        }
                    }

                    @Override
                    public void onUserRatingList() {
                        if (mListener != null) {
                            mListener.onUserRatingList();
                        }
                    }
                }).bind(mContext, (CosmeticRevisionSortChildItem) child, product_id);
                break;

            default :
                break;
        }
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Types 0 and 1 are headers; every number from getChildViewType (5 to 9) lies outside this
        // set, which keeps rows and headers apart.
        return viewType == 0 || viewType == 1;
    }

    @Override
    public int getParentViewType(int parentPosition) {

        // Only position 3 uses header type 1; for example positions 0, 1, 2 and 4 all give 0.
        switch (parentPosition) {
            case 3 : return 1;
            default: return 0;
        }
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {

        // The first rows of positions 0 to 3 get types 5, 6, 7 and 8; any later row, and every row
        // of a position above 3, gets 9, the empty holder. Example: parent 2, child 0 gives 7;
        // parent 2, child 1 gives 9; parent 5, child 0 breaks out of the switch and gives 9.
        switch (parentPosition){
            case 0:
                switch(childPosition) {
                    case 0:
                        return 5;
                    default:
                        return 9;
                }
            case 1:
                switch(childPosition) {
                    case 0:
                        return 6;
                    default:
                        return 9;
                }
            case 2:
                switch(childPosition) {
                    case 0:
                        return 7;
                    default:
                        return 9;
                }
            case 3:
                switch(childPosition) {
                    case 0:
                        return 8;
                    default:
                        return 9;
                }
            default:
                break;
        }
        return 9;
    }
}
