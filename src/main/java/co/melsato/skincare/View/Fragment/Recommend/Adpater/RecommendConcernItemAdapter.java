/*
 * Expandable RecyclerView adapter for the skin-concern detail screen, laid out by position. Parent
 * 0 is a method header whose first child shows the skin-type method, and every later parent is a
 * category header whose first child lists sorted category items. All other children render an
 * empty row. getParentViewType and getChildViewType choose a view type from positions alone, the
 * onCreate methods inflate a holder per type, and the onBind methods cast the holder and the model
 * object to the types that view type implies. Card clicks from category children are relayed to
 * the RecommendDetailListener set through setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.ConcernDetail.RecommendConcernDetailMethodChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.ConcernDetail.RecommendConcernDetailMethodParentHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Detail.CosmeticDetailEmptyChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionCategoryChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionCategoryParentHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortChildItem;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortParentItem;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class RecommendConcernItemAdapter extends ExpandableRecyclerAdapter {

    /**
     * Parent types 0 and 1 and child types 7, 8 and 9 do not overlap, which lets isParentViewType
     * tell parents from children by value alone.
     */
    private static final int HEADER_VIEW_TYPE_METHOD = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    private static final int CATEGORY_VIEW_TYPE = 8;

    private static final int EMPTY_VIEW_TYPE = 9;

    private static final int METHOD_VIEW_TYPE = 7;

    private Context mContext;
    private LayoutInflater mInflater;

    private RecommendDetailListener mListener;

    /**
     * Passed to the method child on every bind; it stays null until setMethodItem is called.
     */
    private String mSkinType;

    public RecommendConcernItemAdapter(Context context, List parentList) {
        super(parentList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RecommendConcernItemAdapter setListener(RecommendDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Call before the list binds, otherwise the method row is bound with null; it returns this for
     * chaining.
     */
    public RecommendConcernItemAdapter setMethodItem(String skinType) {
        mSkinType = skinType;
        return this;
    }

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        ParentViewHolder baseParentViewHolder;
        switch (viewType) {
            case HEADER_VIEW_TYPE_METHOD:
                baseParentViewHolder = new RecommendConcernDetailMethodParentHolder(mInflater.inflate(2131427726, parentViewGroup, false));
                break;
            case HEADER_VIEW_TYPE:
                baseParentViewHolder = new RecommendRegionCategoryParentHolder(mInflater.inflate(2131427723, parentViewGroup, false));
                break;
            // Any unexpected type falls back to the method header, matching the holder used for
            // type 0.
            default:
                baseParentViewHolder = new RecommendConcernDetailMethodParentHolder(mInflater.inflate(2131427726, parentViewGroup, false));
                break;
        }
        return baseParentViewHolder;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        ChildViewHolder baseChildViewHolder;
        switch (viewType) {
            case EMPTY_VIEW_TYPE:
                baseChildViewHolder = new CosmeticDetailEmptyChildHolder(mInflater.inflate(2131427684, childViewGroup, false));
                break;
            case CATEGORY_VIEW_TYPE:
                baseChildViewHolder = new RecommendRegionCategoryChildHolder(mInflater.inflate(2131427722, childViewGroup, false));
                break;
            case METHOD_VIEW_TYPE:
                baseChildViewHolder = new RecommendConcernDetailMethodChildHolder(mInflater.inflate(2131427724, childViewGroup, false));
                break;
            default:
                baseChildViewHolder = new CosmeticDetailEmptyChildHolder(mInflater.inflate(2131427684, childViewGroup, false));
                break;
        }

        return baseChildViewHolder;
    }

    /**
     * Both parent types cast the model to RecommendRegionSortParentItem, so the parent list must
     * hold that class or binding throws ClassCastException.
     */
    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
        int viewType = getParentViewType(parentPosition);
        switch (viewType) {
            case HEADER_VIEW_TYPE_METHOD:
                RecommendConcernDetailMethodParentHolder methodParentHolder = (RecommendConcernDetailMethodParentHolder) parentViewHolder;
                methodParentHolder.bind(mContext, (RecommendRegionSortParentItem) parent, parentPosition);
                break;
            case HEADER_VIEW_TYPE:
                RecommendRegionCategoryParentHolder categoryParentHolder = (RecommendRegionCategoryParentHolder) parentViewHolder;
                categoryParentHolder.bind(mContext, (RecommendRegionSortParentItem) parent, parentPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Empty children are left unbound by the default branch; only method and category rows receive
     * data.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
        int viewType = getChildViewType(parentPosition, childPosition);
        switch (viewType) {
            case METHOD_VIEW_TYPE:
                RecommendConcernDetailMethodChildHolder methodChildHolder = (RecommendConcernDetailMethodChildHolder) childViewHolder;
                // The method row binds from the skin type set through setMethodItem and uses no
                // data from the child object.
                methodChildHolder.bind(mContext, mSkinType);
                break;
            case CATEGORY_VIEW_TYPE:
                RecommendRegionCategoryChildHolder categoryChildHolder = (RecommendRegionCategoryChildHolder) childViewHolder;
                // A new wrapper is set on every bind so a recycled holder never keeps an old
                // callback. It forwards the clicked id unchanged and reads mListener at click
                // time, so a click before setListener is dropped.
                categoryChildHolder.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if (mListener != null) {
                            mListener.onRecommendDetail(id);
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                }).bind(mContext, (RecommendRegionSortChildItem) child);
                break;
            default:
                break;
        }
    }

    /**
     * Must agree with getParentViewType's values; a type missing here would be treated as a child
     * row.
     */
    @Override
    public boolean isParentViewType(int viewType) {
        return viewType == HEADER_VIEW_TYPE_METHOD || viewType == HEADER_VIEW_TYPE;
    }

    /**
     * Only position 0 gets the method header; position 1 and every later position get the category
     * header.
     */
    @Override
    public int getParentViewType(int parentPosition) {
        int result;
        switch (parentPosition) {
            case 0:
                result = HEADER_VIEW_TYPE_METHOD;
                break;
            case 1:
            default:
                result = HEADER_VIEW_TYPE;

                break;
        }

        return result;
    }

    /**
     * Traced: parent 0 child 0 gives METHOD_VIEW_TYPE, and parent 0 child 2 gives EMPTY_VIEW_TYPE.
     * For any other parent, child 0 gives CATEGORY_VIEW_TYPE when the check below passes, and
     * every other child keeps the EMPTY_VIEW_TYPE default.
     */
    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        int result = EMPTY_VIEW_TYPE;
        switch (parentPosition) {
            case 0:
                switch (childPosition) {
                    case 0:
                        result = METHOD_VIEW_TYPE;
                        break;
                }
                break;
            default:
                // Compares the parent index with getItemCount(); when it fails, child 0 of that
                // parent also stays EMPTY_VIEW_TYPE.
                if (parentPosition <= getItemCount()) {
                    switch (childPosition) {
                        case 0:
                            result = CATEGORY_VIEW_TYPE;
                            break;
                    }
                }
                break;
        }
        return result;
    }
}
