/*
 * Draws one dot for each real item of an InfiniteViewPager's InfinitePagerAdapter, filled for the
 * pager's current real index and outlined for the rest. No dots appear until setViewPager is
 * called, and that call also adds a page-change listener that redraws on each selection. Before
 * then, or when the adapter is of another type, the count is 0 and onDraw returns early.
 */
package co.melsato.skincare.Widget.ViewPager.infinite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per real item of an InfiniteViewPager, with the current item's dot filled.
 */
public class InfiniteCirclePageIndicator extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private InfiniteViewPager mViewPager;

    public InfiniteCirclePageIndicator(Context context) {
        this(context, null);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 3dp, and each dot gets a slot four radii wide (12dp) in both measure
        // and draw.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mFillPaint.setColor(Color.DKGRAY);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mStrokePaint.setColor(Color.GRAY);
    }

    public void setViewPager(InfiniteViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        // Any adapter other than InfinitePagerAdapter counts as zero dots, since only that type
        // gives the real item count.
        if (mViewPager == null || !(mViewPager.getAdapter() instanceof InfinitePagerAdapter)) {
            return 0;
        }
        return ((InfinitePagerAdapter) mViewPager.getAdapter()).getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width reserves at least one slot, so an empty indicator still measures one dot wide.
        // For example, 5 items at density 2 give 6 × 4 × 5 = 120 pixels plus padding.
        int width = (int) (mRadius * 4 * Math.max(1, count())) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float step = mRadius * 4;
        // Centres the row, with startX as the middle of the first slot; for example width 120,
        // step 24 and count 3 give (120 − 72) / 2 + 12 = 36.
        float startX = (getWidth() - step * count) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        // This is the overridden getCurrentItem, which returns the real index, so it compares
        // directly with dot i.
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            float cx = startX + step * i;
            canvas.drawCircle(cx, cy, mRadius, i == current ? mFillPaint : mStrokePaint);
        }
    }
}
