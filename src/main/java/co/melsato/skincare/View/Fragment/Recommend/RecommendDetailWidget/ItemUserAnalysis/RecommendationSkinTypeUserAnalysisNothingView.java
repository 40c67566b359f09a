/*
 * Shows only the all-users keyword and tags from an item's skin analysis, marking as selected each
 * tag whose position is in the index list. A bottom button calls the listener's skin-type test
 * callback. The button handler is this view itself, registered once in init, so taps reach the
 * listener even when no item was ever set. Tags are built in onAttachedToWindow, so the item must
 * be set before attach.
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

public class RecommendationSkinTypeUserAnalysisNothingView extends RelativeLayout implements View.OnClickListener{

    private FlexboxLayout mItemLayout;
    private LinearLayout mLayout;
    private View mDivider;
    private Button mButton;

    private CosmeticRevisionSortChildItem mItem;
    private onButtonClickListener mListener;
    /**
     * mItemSelection holds one selected flag per all-users tag and is rebuilt on each attach.
     */
    private ArrayList<Boolean> mSelection, mFuncSelection, mItemSelection, mFuncItemSelection;

    public interface onButtonClickListener {
        void onSkinTypeTest();
    }

    public RecommendationSkinTypeUserAnalysisNothingView(Context context) {
        this(context, null);
    }

    public RecommendationSkinTypeUserAnalysisNothingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationSkinTypeUserAnalysisNothingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the item for the next attach and returns this for chaining.
     */
    public RecommendationSkinTypeUserAnalysisNothingView setItem(CosmeticRevisionSortChildItem item) {
        mItem = item;
        return this;
    }

    public RecommendationSkinTypeUserAnalysisNothingView setListener(onButtonClickListener item) {
        mListener = item;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.recommendation_detail_skin_type_none_widget, this);
        mItemLayout = (FlexboxLayout) findViewById(R.id.recommendation_skin_type_tag);
        mDivider = (View) findViewById(R.id.divider_2);
        mLayout = (LinearLayout) findViewById(R.id.recommendation_my_skin_type_router);
        mButton = (Button) findViewById(R.id.recommendation_bottom_btn);
        mSelection = new ArrayList<Boolean>();
        mItemSelection = new ArrayList<Boolean>();
        mFuncSelection = new ArrayList<Boolean>();
        mFuncItemSelection = new ArrayList<Boolean>();
        // Registered at construction, not on attach, so the button responds whether or not an item
        // is present.
        mButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without an item no tags are built and the tag layout keeps whatever it held.
        if (mItem == null) {
            return;
        }
        else {
            // getItem_user_analysis() must be non-null here, because it is dereferenced before any
            // check.
            if (mItem.getItem_user_analysis().getSkins() != null &&
                    mItem.getItem_user_analysis().getSkins().getAll_user_type() != null) {
                // One false per tag, rebuilt on every attach.
                mItemSelection.clear();
                for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getAll_user_type().size(); i++) {
                    mItemSelection.add(false);
                }

                // Each index entry must be below the tag count, or set throws. Example: three tags
                // with index [0, 1] mark the first two selected.
                if (mItem.getItem_user_analysis().getSkins().getAll_user_type_index() != null) {
                    for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getAll_user_type_index().size(); i++) {
                        mItemSelection.set(mItem.getItem_user_analysis().getSkins().getAll_user_type_index().get(i), true);
                    }
                }

                // Removing old views before adding keeps a re-attach from doubling the tags.
                mItemLayout.removeAllViews();
                if (!TextUtils.isEmpty(mItem.getItem_user_analysis().getSkins().getAll_user_keyword())) {
                    mItemLayout.addView(new SkinTypeColorKeyWordView(getContext()).setText(mItem.getItem_user_analysis().getSkins().getAll_user_keyword()));
                }
                for (int i = 0; i < mItem.getItem_user_analysis().getSkins().getAll_user_type().size(); i++) {
                    mItemLayout.addView(new SkinTypeDetailWordView(getContext()).setText(mItem.getItem_user_analysis().getSkins().getAll_user_type().get(i)).setSelection(mItemSelection.get(i)));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the bottom button registers this listener, and other ids
        // fall through doing nothing.
        switch (view.getId()) {
            case R.id.recommendation_bottom_btn:
                if (mListener != null) {
                    mListener.onSkinTypeTest();
                }
                break;

            default:
                break;
        }
    }
}
