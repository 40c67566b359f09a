/*
 * A plain light-grey view that measures itself about one density-independent pixel wide and 40 dp
 * tall unless the parent imposes a size.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin vertical grey line set between two recommended items in a row.
 */
public class RecommendItemDividerView extends View {

    public RecommendItemDividerView(Context context) {
        this(context, null);
    }

    public RecommendItemDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Width never drops below 1 px: density 0.75 rounds to 1 and density 2.75 to 3. Height at
        // density 2 is 80 px. resolveSize lets an exact or at-most size from the parent override
        // either value.
        setMeasuredDimension(resolveSize(Math.max(1, Math.round(density)), widthMeasureSpec),
                resolveSize(Math.round(40 * density), heightMeasureSpec));
    }
}
