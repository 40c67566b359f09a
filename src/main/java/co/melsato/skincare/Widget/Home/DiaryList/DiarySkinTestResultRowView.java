/*
 * Shows one diary row's skin test result as a circular gauge, a whole-number score, a stage label
 * and an optional moisture icon. setData stores the SkinResult and sets only the icon's
 * visibility. The gauge, the texts, the colours and the icon drawable are filled in
 * onAttachedToWindow, so data must be set before the view is attached. The stage is worked out
 * from the score and picks both the label and the colour from two resource arrays loaded in init.
 * The index and stage are also written back into the same SkinResult object.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import com.devspark.robototextview.widget.RobotoTextView;

public class DiarySkinTestResultRowView extends RelativeLayout {
    private CircleProgressBar mCircleView;
    private SkinResult mSkinResult;
    private RobotoTextView mValueView;
    private RobotoTextView mValuePercentView;
    private TextView mValueTextView;

    /**
     * Indexed by stage - 1, which for scores 0 to 99 runs from 0 to 4; mResultTextColorArray is
     * indexed the same way.
     */
    private String[] mResultTextArray;
    private int[] mResultTextColorArray;
    private ImageView mDiaryConditionImageView;

    public DiarySkinTestResultRowView(Context context) {
        this(context, null);
    }

    public DiarySkinTestResultRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiarySkinTestResultRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * result must not be null, since getExtra is called on it without a check. The icon is shown
     * only when extra, feeling and a non-empty moist string are all present; the drawable itself
     * is set later, on attach.
     */
    public DiarySkinTestResultRowView setData(SkinResult result) {
        mSkinResult = result;
        if (mSkinResult.getExtra() != null) {
            if (mSkinResult.getExtra().getFeeling() != null) {
                if(TextUtils.isEmpty(mSkinResult.getExtra().getFeeling().getMoist())) {
                    mDiaryConditionImageView.setVisibility(View.GONE);
                } else {
                    mDiaryConditionImageView.setVisibility(View.VISIBLE);
                }
            } else {
                mDiaryConditionImageView.setVisibility(View.GONE);
            }
        } else {
            mDiaryConditionImageView.setVisibility(View.GONE);
        }
        return this;
    }

    private void init(Context ctx) {
        inflate(ctx, R.layout.diary_skin_test_result_row_view, this);
        mCircleView = (CircleProgressBar) findViewById(R.id.diary_skin_result_circle_view);
        mValueView = (RobotoTextView) findViewById(R.id.simple_skin_test_result_text);
        mValuePercentView = (RobotoTextView) findViewById(R.id.simple_skin_text_result_percent);
        mValueTextView = (TextView) findViewById(R.id.diary_skin_result_text);
        mDiaryConditionImageView = (ImageView) findViewById(R.id.diary_condition_image_view);

        mResultTextArray = ctx.getResources().getStringArray(R.array.simple_skin_text_result);
        mResultTextColorArray = ctx.getResources().getIntArray(R.array.result_condition_color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without data set beforehand, attaching leaves the inflated layout untouched.
        if (mSkinResult != null) {
            // Capped at 99; index steps every 10 points, stage every 20 (both 1-based)
            float percentageValue = mSkinResult.getCondition_index100() > 99.0f ? 99.0f : mSkinResult.getCondition_index100();
            // Rounds to two decimals for the index and stage maths, e.g. 87.456 becomes 8745.6,
            // rounds to 8746 and gives 87.46; the gauge and text use the whole number 87 instead.
            float mFinalValue = (float) (Math.round(percentageValue * 100.0) / 100.0);
            int mDpValue = Math.round(percentageValue);

            // With 87.46, the index is floor(8.746 + 1) = 9 and the stage is floor(4.373 + 1) = 5;
            // with 45, the index is 5 and the stage is 3.
            mSkinResult.setCondition_index((int) Math.floor((mFinalValue / 10.0f) + 1.0f));
            mSkinResult.setCondition_stage((int) Math.floor((mFinalValue / 20.0f) + 1.0f));
            mCircleView.setProgressDuration(3000);
            mCircleView.setColor(mResultTextColorArray[mSkinResult.getCondition_stage() - 1]);
            mCircleView.setProgressWithAnimation(mDpValue);
            mValueView.setText(String.valueOf(mDpValue));
            mValueView.setTextColor(mResultTextColorArray[mSkinResult.getCondition_stage() - 1]);
            mValuePercentView.setTextColor(mResultTextColorArray[mSkinResult.getCondition_stage() - 1]);
            mValueTextView.setText(mResultTextArray[mSkinResult.getCondition_stage() - 1]);
            mValueTextView.setTextColor(mResultTextColorArray[mSkinResult.getCondition_stage() - 1]);
            // Same visibility rule as setData, but here the matching drawable is also applied,
            // because only now is the view attached with data.
            if (mSkinResult.getExtra() != null) {
                if (mSkinResult.getExtra().getFeeling() != null) {
                    if(TextUtils.isEmpty(mSkinResult.getExtra().getFeeling().getMoist())) {
                        mDiaryConditionImageView.setVisibility(View.GONE);
                    } else {
                        mDiaryConditionImageView.setVisibility(View.VISIBLE);
                        mDiaryConditionImageView.setBackground(getConditionImage(mSkinResult.getExtra().getFeeling().getMoist()));
                    }
                } else {
                    mDiaryConditionImageView.setVisibility(View.GONE);
                }
            } else {
                mDiaryConditionImageView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps the five known moisture strings to their drawables; any other non-empty value falls
     * back to the very-dry image. moist must not be null, which holds because callers check
     * TextUtils.isEmpty first.
     */
    private Drawable getConditionImage(String moist) {
        if (moist.equals("very_moist")) {
            return getContext().getResources().getDrawable(R.drawable.diary_condition_very_moist);
        } else if (moist.equals("moist")) {
            return getContext().getResources().getDrawable(R.drawable.diary_condition_moist);
        } else if (moist.equals("normal")) {
            return getContext().getResources().getDrawable(R.drawable.diary_condition_normal);
        } else if (moist.equals("dry")) {
            return getContext().getResources().getDrawable(R.drawable.diary_condition_dry);
        } else if (moist.equals("very_dry")) {
            return getContext().getResources().getDrawable(R.drawable.diary_condition_very_dry);
        } else {
            return getContext().getResources().getDrawable(R.drawable.diary_condition_very_dry);
        }
    }
}
