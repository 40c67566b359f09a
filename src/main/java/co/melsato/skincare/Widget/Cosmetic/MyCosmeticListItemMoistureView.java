/*
 * Shows a moisture score for one cosmetic list item when the view is attached. Call setItem before
 * attachment. A score of -1 hides the section. Any other score is capped at 99, animated into a
 * circular progress bar and a counting number, and mapped to a level label and colour taken from
 * resource arrays indexed in 20-point bands.
 */
package co.melsato.skincare.Widget.Cosmetic;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticListResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

public class MyCosmeticListItemMoistureView extends RelativeLayout {
    private MyCosmeticListResult mItem;

    private CircleProgressBar mCircleProgressBar;
    private TextView mMoistureTextView;
    private TextView mMoistureLevelTextView;

    /**
     * Static, so this array is shared by all instances and reloaded from the same resource each
     * time a view is created.
     */
    private static int[] mSkinResultTextColor;
    private String[] simple_skin_text_result;

    private boolean isSkinTest = false;
    private RelativeLayout mMoistureLayout;

    public MyCosmeticListItemMoistureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyCosmeticListItemMoistureView(Context context) {
        this(context, null);
    }

    public MyCosmeticListItemMoistureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the item; the score is read in onAttachedToWindow, so set it before attaching.
     */
    public MyCosmeticListItemMoistureView setItem(MyCosmeticListResult item) {
        mItem = item;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_cosmetic_list_item_analyzie_moisture_view, this);

        simple_skin_text_result = getResources().getStringArray(R.array.skin_simple_text_result);
        mSkinResultTextColor = getResources().getIntArray(R.array.skin_result_text_color);

        mMoistureLayout = (RelativeLayout) findViewById(R.id.moistureLayout);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circular_progress_bar);
        mMoistureTextView = (TextView) findViewById(R.id.moistureTextView);
        mMoistureLevelTextView = (TextView) findViewById(R.id.moistureLevelTextView);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mItem != null) {

            // -1 means there is no score, and the whole moisture section is hidden.
            if(mItem.getIndex100() != -1) {
                mMoistureLayout.setVisibility(VISIBLE);

                float index100 ;
                // The cap keeps the band index at 4 or less, since 99 / 20 floors to 4, whereas
                // 100 would give 5.
                if (mItem.getIndex100() > 99) {
                    index100 = 99.0f;
                } else {
                    index100 = mItem.getIndex100();
                }

                // The rounded value drives both the progress bar and the counter, e.g. 57.6
                // becomes 58.
                int index100Round = Math.round(index100);
                // each 20-point band selects a level text and color
                int skin_result_type = (int) Math.floor((float) (Math.round(index100 * 100.0) / 100.0) / 20.0f);

                mCircleProgressBar.setProgressWithAnimation(index100Round);
                SKinTypeTextCountAnimation(index100Round);

                // The band picks matching entries from both arrays, e.g. 57.6 gives floor(2.88) =
                // 2 for the label and the colour.
                mMoistureLevelTextView.setText(simple_skin_text_result[skin_result_type]);
                mMoistureLevelTextView.setTextColor(mSkinResultTextColor[skin_result_type]);
            } else {
                mMoistureLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Counts the text up from 0 to the score over 700 ms, alongside the progress bar animation.
     */
    private void SKinTypeTextCountAnimation(int index) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, index);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoistureTextView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        // Rounds each interpolated value, so the counter shows only whole numbers, e.g. at
        // fraction 0.5 toward 58 it shows 29.
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });

        valueAnimator.setDuration(700);
        valueAnimator.start();
    }
}
