/*
 * Lists headers built from HeaderData, each expanding into product rows bound from
 * MySkinItemResult. A row's holder and layout depend only on its index inside its header: the
 * first row, the second row and all later rows each use a different holder. Every header and row
 * gets a fresh listener on bind that forwards recommendation clicks to the RecommendDetailListener
 * set through setListener, so clicks anywhere in the list reach one callback. All rows are bound
 * with RecommendCaseType.RECOMMEND_SKIN_TYPE and their child position.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class RecommendSkinCosmeticAdapter extends ExpandableRecyclerAdapter{

    private Context mContext;
    private ArrayList<HeaderData> mCosmeticList;
    private RecommendDetailListener mListener;
    private LayoutInflater mInflater;

    /**
     * The cast throws ClassCastException unless parentList is an ArrayList; the element type is
     * not checked here, but onBindParentViewHolder later casts each parent to HeaderData.
     */
    public RecommendSkinCosmeticAdapter(Context context, List parentList) {
        super(parentList);
        mCosmeticList = (ArrayList<HeaderData>)parentList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RecommendSkinCosmeticAdapter setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        // One header layout for every parent type.
        return new CosmeticHeaderHolder(mInflater.inflate(2131427736, parentViewGroup, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {

        ChildViewHolder holder;

        // The numbers match getChildViewType: 1 is the first row, 2 the second, and 3 or any other
        // value gives the default CosmeticChildHolder.
        switch (viewType) {
            case 1:
                holder = new CosmeticChildHolder1(mInflater.inflate(2131427734, childViewGroup, false));
                break;
            case 2:
                holder = new CosmeticChildHolder2(mInflater.inflate(2131427735, childViewGroup, false));
                break;
            default:
                holder = new CosmeticChildHolder(mInflater.inflate(2131427680, childViewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
        // The header is bound first and then given a new listener that forwards only
        // onRecommendDetail, and only while mListener is set.
        CosmeticHeaderHolder mCosmeticHeaderHolder = (CosmeticHeaderHolder)parentViewHolder;
        mCosmeticHeaderHolder.bind((HeaderData)parent);
        mCosmeticHeaderHolder.setListener(new RecommendDetailListener() {
            @Override
            public void onRecommendDetail(String id) {
                if(mListener != null){
                    mListener.onRecommendDetail(id);
                }
            }

            @Override
            public void onSkinTypeTest() {

            }
        });
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
        // Each branch casts the holder to the class the create method builds for the same number
        // and the child to MySkinItemResult, then installs a forwarding listener after binding.
        // Example: child 0 gives type 1 and CosmeticChildHolder1, child 1 gives
        // CosmeticChildHolder2, and child 4 gives type 3 and CosmeticChildHolder.
        int type = getChildViewType(parentPosition, childPosition);
        switch (type) {
            case 1:
                CosmeticChildHolder1 mCosmeticChildHolder1 = (CosmeticChildHolder1)childViewHolder;
                mCosmeticChildHolder1.bind((MySkinItemResult)child, mContext, RecommendCaseType.RECOMMEND_SKIN_TYPE, childPosition);
                mCosmeticChildHolder1.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if(mListener != null){
                            mListener.onRecommendDetail(id);
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                });
                break;
            case 2:
                CosmeticChildHolder2 mCosmeticChildHolder2 = (CosmeticChildHolder2)childViewHolder;
                mCosmeticChildHolder2.bind((MySkinItemResult) child, mContext, RecommendCaseType.RECOMMEND_SKIN_TYPE, childPosition);
                mCosmeticChildHolder2.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if(mListener != null){
                            mListener.onRecommendDetail(id);
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                });
                break;
            default:
                CosmeticChildHolder mCosmeticChildHolder = (CosmeticChildHolder)childViewHolder;
                mCosmeticChildHolder.bind((MySkinItemResult)child, mContext, RecommendCaseType.RECOMMEND_SKIN_TYPE, childPosition);
                mCosmeticChildHolder.setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if(mListener != null){
                            mListener.onRecommendDetail(id);
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                });
        }
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Only 0 counts as a header type, so the child numbers 1 to 3 never collide with it.
        return viewType == 0;
    }


    @Override
    public int getChildViewType(int parentPosition, int childPosition) {

        // The parent position plays no part, so every header's rows follow the same pattern.
        switch (childPosition){
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 3;
        }
    }



}
