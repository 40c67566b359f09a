/*
 * Shows an item's skin-type words as chips, highlighting those whose positions appear in the
 * item's type index list. It also has a button that asks the listener to start a skin-type test.
 * setItem and setListener only store state. The chips are rebuilt on every attach after the layout
 * and flags are cleared, so repeated attaches do not duplicate them. The view handles the button's
 * clicks itself through onClick.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemAnalysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeDetailWordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class RecommendationSkinTypeAnalysisNothingView extends RelativeLayout implements View.OnClickListener {

    private onButtonClickListener mListener;

    private Button mButton;

    private LinearLayout mLayout;

    private View mDivider;

    private FlexboxLayout mItemLayout;

    private ArrayList<Boolean> mSelection;
    private ArrayList<Boolean> mItemSelection;

    private CosmeticRevisionSortChildItem mItem;

    public RecommendationSkinTypeAnalysisNothingView(Context context) {
        this(context, null);
    }

    public RecommendationSkinTypeAnalysisNothingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendationSkinTypeAnalysisNothingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public RecommendationSkinTypeAnalysisNothingView setItem(CosmeticRevisionSortChildItem item) {
        mItem = item;
        return this;
    }

    public RecommendationSkinTypeAnalysisNothingView setListener(onButtonClickListener item) {
        mListener = item;
        return this;
    }

    public interface onButtonClickListener {
        void onSkinTypeTest();
    }

    private void init(Context context) {
        inflate(context, R.layout.view_cosmetic_analysis_item_skin_type_nothing, this);

        mItemLayout = (FlexboxLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_nothing_layout);

        mDivider = (View)findViewById(R.id.view_cosmetic_analysis_item_skin_type_nothing_view);
        mLayout = (LinearLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_nothing_layout_linear);

        mButton = (Button)findViewById(R.id.view_cosmetic_analysis_item_skin_type_nothing_skin_test_btn);

        mSelection = new ArrayList<>();
        mItemSelection = new ArrayList<>();

        // Registers this view as the click handler, and onClick then picks the action by the
        // clicked view's id.
        mButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When there is no item or no types, the clearing below is skipped, so any chips from an
        // earlier attach stay in the layout.
        if (mItem == null || mItem.getItemAnalysis().getItem_type() == null || mItem.getItemAnalysis().getItem_type().size() <= 0) {
            return;
        }

        // Clearing first makes each attach rebuild the chips and flags from scratch.
        mItemLayout.removeAllViews();
        mItemSelection.clear();

        for (int i=0; i<mItem.getItemAnalysis().getItem_type().size(); i++) {
            mItemSelection.add(false);
        }

        // Marks the listed positions as selected: 3 types with index [1] give [false, true,
        // false]. Each index must be in 0 to size-1, or List.set throws.
        if (mItem.getItemAnalysis().getItem_type_index() != null) {
            for (int i=0; i<mItem.getItemAnalysis().getItem_type_index().size(); i++) {
                mItemSelection.set(mItem.getItemAnalysis().getItem_type_index().get(i), true);
            }
        }

        for (int i = 0; i < mItem.getItemAnalysis().getItem_type().size(); i++) {
            mItemLayout.addView(new SkinTypeDetailWordView(getContext()).setText(mItem.getItemAnalysis().getItem_type().get(i)).setSelection(mItemSelection.get(i)));
        }
    }

    @Override
    public void onClick(View v) {
        // The button is the only view registered with this handler, so only its id has a case and
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.view_cosmetic_analysis_item_skin_type_nothing_skin_test_btn :
                // Clicks are ignored until setListener has supplied a listener.
                if (mListener != null) {
                    mListener.onSkinTypeTest();
                }
                break;
        }
    }
}
