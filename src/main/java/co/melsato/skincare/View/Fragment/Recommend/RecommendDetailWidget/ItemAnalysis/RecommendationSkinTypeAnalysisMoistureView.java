/*
 * Shows two sets of skin-type words for an analysed cosmetic item: the item's own types and the
 * user's types, each with selected entries highlighted. It also has a button that asks the
 * listener to start a skin-type test. setItem and setListener only store state. The chips are
 * built in onAttachedToWindow and removed in onDetachedFromWindow, which also clears both flag
 * lists so the next attach starts empty. A one-shot layout listener sizes the divider to the
 * content's laid-out height.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemAnalysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeDetailWordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class RecommendationSkinTypeAnalysisMoistureView extends RelativeLayout {

    private onButtonClickListener mListener;

    private FlexboxLayout mItemLayout;
    private RelativeLayout mNoneItemLayout;
    private FlexboxLayout mMyItemLyout;
    private LinearLayout mNoneMyItemLayout;
    private Button mSkinTypeBtn;

    private LinearLayout mLayout;
    private View mDividerView;

    /**
     * Selection flags kept parallel to the item-type words (mSelection) and to the user's type
     * words (mItemSelection), one Boolean per word at the same position.
     */
    private ArrayList<Boolean> mSelection;
    private ArrayList<Boolean> mItemSelection;

    private CosmeticRevisionSortChildItem mItem;

    public RecommendationSkinTypeAnalysisMoistureView(Context context) {
        this(context, null);
    }

    public RecommendationSkinTypeAnalysisMoistureView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendationSkinTypeAnalysisMoistureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public RecommendationSkinTypeAnalysisMoistureView setItem(CosmeticRevisionSortChildItem item) {
        mItem = item;
        return this;
    }

    public RecommendationSkinTypeAnalysisMoistureView setListener(onButtonClickListener item) {
        mListener = item;
        return this;
    }

    public interface onButtonClickListener {
        void onSkinTypeTest();
    }

    private void init(Context context) {
        inflate(context, R.layout.view_cosmetic_analysis_item_skin_type_moisture, this);

        mItemLayout = (FlexboxLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_layout);
        mNoneItemLayout = (RelativeLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_layout_none);

        mMyItemLyout = (FlexboxLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_layout1);
        mNoneMyItemLayout = (LinearLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_layout1_none);

        mSkinTypeBtn = (Button)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_skin_test_btn);
        mLayout = (LinearLayout)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_layout_linear);
        mDividerView = (View)findViewById(R.id.view_cosmetic_analysis_item_skin_type_moisture_view);

        mSelection = new ArrayList<>();
        mItemSelection = new ArrayList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mItem == null) {
            return;
        }

        // Builds one false flag per item type, then sets true at each position in item_type_index.
        // For example, 4 types with index [0, 2] give [true, false, true, false]. Each index must
        // lie in 0 to size-1, or List.set throws IndexOutOfBoundsException.
        if (mItem.getItemAnalysis().getItem_type() != null && mItem.getItemAnalysis().getItem_type().size() > 0) {
            if (mItem.getItemAnalysis().getItem_type() != null && mItem.getItemAnalysis().getItem_type().size() > 0 ) {
                for (int i=0; i<mItem.getItemAnalysis().getItem_type().size(); i++) {
                    mSelection.add(false);
                }
            }

            if (mItem.getItemAnalysis().getItem_type_index() != null) {
                for (int i=0; i<mItem.getItemAnalysis().getItem_type_index().size(); i++) {
                    mSelection.set(mItem.getItemAnalysis().getItem_type_index().get(i), true);
                }
            }

            for (int i=0; i<mItem.getItemAnalysis().getItem_type().size(); i++) {
                // Each word chip takes the flag at its own position, so the flag list must be at
                // least as long as the word list.
                mItemLayout.addView(new SkinTypeDetailWordView(getContext()).setText(mItem.getItemAnalysis().getItem_type().get(i)).setSelection(mSelection.get(i)));
            }
        }

        // Same flag-building steps for the user's own types, using my_type_index against my_type.
        if (mItem.getItemAnalysis().getMy_type() != null && mItem.getItemAnalysis().getMy_type().size() > 0) {
            if (mItem.getItemAnalysis().getMy_type() != null && mItem.getItemAnalysis().getMy_type().size() > 0 ) {
                for (int i=0; i<mItem.getItemAnalysis().getMy_type().size(); i++) {
                    mItemSelection.add(false);
                }
            }

            if (mItem.getItemAnalysis().getMy_type_index() != null) {
                for (int i=0; i<mItem.getItemAnalysis().getMy_type_index().size(); i++) {
                    mItemSelection.set(mItem.getItemAnalysis().getMy_type_index().get(i), true);
                }
            }

            for (int i=0; i<mItem.getItemAnalysis().getMy_type().size(); i++) {
                mMyItemLyout.addView(new SkinTypeDetailWordView(getContext()).setText(mItem.getItemAnalysis().getMy_type().get(i)).setSelection(mItemSelection.get(i)));
            }
        }

        // The listener field is read at click time, so a listener set after attachment still
        // receives the click. Clicks are ignored while no listener is set.
        mSkinTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSkinTypeTest();
                }
            }
        });

        // Stretch the divider to the height of the laid-out content
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback so the divider is sized once per attach
                // instead of on every layout pass.
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The divider gets a 1dp width and the linear layout's measured height, which is
                // only known after layout. This is why it is set here and not directly in
                // onAttachedToWindow.
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_1dp), mLayout.getHeight());
                mDividerView.setLayoutParams(mParam);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // onAttachedToWindow appends flags and chips without clearing, so clearing here keeps a
        // re-attach from doubling the chips and from growing the flag lists past the word count.
        super.onDetachedFromWindow();
        mSelection.clear();
        mItemSelection.clear();
        mItemLayout.removeAllViews();
        mMyItemLyout.removeAllViews();
    }
}
