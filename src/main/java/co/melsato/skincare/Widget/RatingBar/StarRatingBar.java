/*
 * Draws five star outlines, filling the first mRating of them, and can turn a horizontal drag into
 * a whole rating. Touch handling is active only while a listener is set and the view is enabled.
 * onTouchEvent maps the touch x to a star with ratingAt, stores it through setRating, and reports
 * it to the listener as pending or final. onDraw rebuilds one shared Path per star with buildStar.
 */
package co.melsato.skincare.Widget.RatingBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a whole rating from 0 to 5. With a slider listener set, dragging across the
 * stars picks a rating: pending while moving, final on release.
 */
public class StarRatingBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * Called from onTouchEvent: pending on down and move, final on up, cancel when the gesture is
     * cancelled.
     */
    public interface OnRatingSliderChangeListener {
        void onPendingRating(int rating);
        void onFinalRating(int rating);
        void onCancelRating();
    }

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Always within 0 to STAR_COUNT, because setRating clamps it.
     */
    private int mRating = 0;
    private OnRatingSliderChangeListener mListener;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        mEmptyPaint.setColor(Color.LTGRAY);
    }

    public void setOnRatingSliderChangeListener(OnRatingSliderChangeListener listener) {
        mListener = listener;
    }

    /**
     * Values outside 0 to 5 are clamped.
     */
    public void setRating(int rating) {
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public int getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20dp per star across and one star high, plus padding.
        int starSize = Math.round(20 * getResources().getDisplayMetrics().density);
        int width = resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Divides the content width into STAR_COUNT cells and rounds up. With 200px content, each cell
     * is 40px, and x = 50 gives ceil(1.25) = 2. Touches left of the first cell still give 1, so
     * dragging can never set 0.
     */
    private int ratingAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int rating = (int) Math.ceil((x - getPaddingLeft()) / (width / STAR_COUNT));
        return Math.max(1, Math.min(STAR_COUNT, rating));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or when disabled, touches fall through to the plain View handling
        // and the rating does not change.
        if (mListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the gesture while the finger slides
                // across the stars.
                getParent().requestDisallowInterceptTouchEvent(true);
                setRating(ratingAt(event.getX()));
                mListener.onPendingRating(mRating);
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                mListener.onFinalRating(mRating);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The rating keeps the last pending value; only the listener is told about the
                // cancel.
                mListener.onCancelRating();
                return true;
            default:
                // Other actions are consumed so the gesture stays with this view.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // The star's outer radius is 90% of half the smaller of the cell width and the content
        // height, so neighbouring stars do not touch.
        float radius = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) / 2f * 0.9f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(getPaddingLeft() + cell * i + cell / 2f, cy, radius);
            // Stars with index below mRating are filled, so a rating of 3 fills stars 0, 1 and 2.
            canvas.drawPath(mStarPath, i < mRating ? mFillPaint : mEmptyPaint);
        }
    }

    /**
     * The shared path is reset for each star, so only one star's outline exists at a time and no
     * Path is allocated during draw.
     */
    private void buildStar(float cx, float cy, float radius) {
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points, 36 degrees apart, starting at -90 degrees. Because y grows downward, the
            // first point is straight above the centre.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            // Even points lie on the outer radius and odd points at 45% of it; alternating them
            // gives the five-pointed shape.
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
