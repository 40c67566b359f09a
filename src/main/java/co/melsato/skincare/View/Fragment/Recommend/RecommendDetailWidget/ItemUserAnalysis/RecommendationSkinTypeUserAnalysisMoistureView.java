/*
 * Renders two tag groups from an item's user-analysis skin data: the all-users keyword and tags,
 * and the current user's keyword and tags. Each tag is marked selected when its position appears
 * in the matching index list. Nothing is built until the view is attached, so callers chain
 * setItem and setListener before attaching. A setItem call made after attach shows only on the
 * next attach. The bottom button forwards taps to the listener's skin-type test callback.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemUserAnalysis;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.SkinType.widget.SkinTypeColorKeyWordView;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeDetailWordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class RecommendationSkinTypeUserAnalysisMoistureView extends RelativeLayout{

    private FlexboxLayout mItemLayout, mMyItemLyout;
    private LinearLayout mLayout, mNoneMyItemLayout;
    private RelativeLayout mNoneItemLayout;
    private View mDividerView;
    private Button mSkinTypeBtn;

    private CosmeticRevisionSortChildItem mItem;
    private onButtonClickListener mListener;
    /**
     * mItemSelection holds one selected flag per all-users tag, and mSelection one per my-type
     * tag; both are rebuilt on every attach.
     */
    private ArrayList<Boolean> mSelection, mItemSelection;

    public interface onButtonClickListener {
        void onSkinTypeTest();
    }

    public RecommendationSkinTypeUserAnalysisMoistureView(Context context) {
        this(context, null);
    }

    public RecommendationSkinTypeUserAnalysisMoistureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationSkinTypeUserAnalysisMoistureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the item and returns this for chaining; the item is read solely in
     * onAttachedToWindow.
     */
    public RecommendationSkinTypeUserAnalysisMoistureView setItem(CosmeticRevisionSortChildItem item) {
        mItem = item;
        return this;
    }

    /**
     * Can be set before or after attach, since the click handler reads mListener at tap time.
     */
    public RecommendationSkinTypeUserAnalysisMoistureView setListener(onButtonClickListener item) {
        mListener = item;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.recommendation_detail_skin_type_widget, this);
        mItemLayout = (FlexboxLayout) findViewById(R.id.recommendation_skin_type_tag);
        mNoneItemLayout = (RelativeLayout) findViewById(R.id.skin_type_tag_none_id_io);
        mMyItemLyout = (FlexboxLayout) findViewById(R.id.recommendation_my_skin_type_tag);
        mNoneMyItemLayout = (LinearLayout) findViewById(R.id.skin_type_none_layout);
        mSkinTypeBtn = (Button) findViewById(R.id.recommendation_bottom_btn);
        mLayout = (LinearLayout) findViewById(R.id.recommendation_my_skin_type_router);
        mDividerView = (View) findViewById(R.id.skin_type_divider);
        mSelection = new ArrayList<Boolean>();
        mItemSelection = new ArrayList<Boolean>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no item nothing is built, and the button gets no click listener either.
        if (mItem == null) {
            return;
        }
        else {
            // getItem_user_analysis() is dereferenced without a check, so the item must carry it.
            if (mItem.getItem_user_analysis().getSkins() != null &&
                    mItem.getItem_user_analysis().getSkins().getAll_user_type() != null) {
                // Adds one false per tag, after clearing entries left by an earlier attach.
                mItemSelection.clear();
                for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getAll_user_type().size(); i++) {
                    mItemSelection.add(false);
                }

                // Index values are positions in the all-users type list; an index at or past its
                // size makes set throw IndexOutOfBoundsException. Example: types [A, B, C] with
                // index [2] gives flags [false, false, true], so only C is drawn selected.
                if (mItem.getItem_user_analysis().getSkins().getAll_user_type_index() != null) {
                    for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getAll_user_type_index().size(); i++) {
                        mItemSelection.set(mItem.getItem_user_analysis().getSkins().getAll_user_type_index().get(i), true);
                    }
                }

                // Clearing first keeps a second attach from appending duplicate tags.
                mItemLayout.removeAllViews();
                // The keyword view, when present, is added before the tags, so it leads the flex
                // row.
                if (!TextUtils.isEmpty(mItem.getItem_user_analysis().getSkins().getAll_user_keyword())) {
                    mItemLayout.addView(new SkinTypeColorKeyWordView(getContext()).setText(mItem.getItem_user_analysis().getSkins().getAll_user_keyword()));
                }
                for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getAll_user_type().size(); i++) {
                    mItemLayout.addView(new SkinTypeDetailWordView(getContext()).setText(mItem.getItem_user_analysis().getSkins().getAll_user_type().get(i)).setSelection(mItemSelection.get(i)));
                }
            }

            // The my-type group follows the same steps as the all-users group, using its own flag
            // list and layout.
            if (mItem.getItem_user_analysis().getSkins() != null &&
                    mItem.getItem_user_analysis().getSkins().getMy_type() != null) {
                mMyItemLyout.removeAllViews();
                mSelection.clear();
                for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getMy_type().size(); i++) {
                    mSelection.add(false);
                }
                if (mItem.getItem_user_analysis().getSkins().getMy_type_index() != null){
                    for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getMy_type_index().size(); i++) {
                        mSelection.set(mItem.getItem_user_analysis().getSkins().getMy_type_index().get(i), true);
                    }
                }
                if (!TextUtils.isEmpty(mItem.getItem_user_analysis().getSkins().getMy_keyword())) {
                    mMyItemLyout.addView(new SkinTypeColorKeyWordView(getContext()).setText(mItem.getItem_user_analysis().getSkins().getMy_keyword()));
                }
                for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getMy_type().size(); i++) {
                    mMyItemLyout.addView(new SkinTypeDetailWordView(getContext()).setText(mItem.getItem_user_analysis().getSkins().getMy_type().get(i)).setSelection(mSelection.get(i)));
                }
            }
            // Registered anew on each attach, replacing the previous handler; a tap before
            // setListener does nothing.
            mSkinTypeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onSkinTypeTest();
                    }
                }
            });
        }
    }

    /**
     * Built tag views are kept on detach and cleared on the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
