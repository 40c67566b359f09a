/*
 * Renders a list as a vertical wheel. The offset mScrollY counts pixels from item 0, so item i is
 * centred when mScrollY equals i times the row height. While dragging, touch moves the offset
 * directly. On release, a Scroller either flings or eases to the nearest row, and computeScroll
 * follows it until it ends, then snaps to a row, stores the selection and calls onItemSelected.
 * The state runs from IDLE to DRAGGING to SCROLLING and back to IDLE, with each change reported
 * once.
 */
package co.melsato.skincare.Widget.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items drawn with their toString(). Dragging or flinging settles on the item
 * nearest the centre, which becomes the selected item and is reported to the listener.
 * setSelectedItemPosition moves the wheel without a callback.
 */
public class WheelPicker extends View {

    /**
     * These scroll states are the values passed to onWheelScrollStateChanged.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        /**
         * Receives the offset in pixels from item 0, both during a drag and during the animated
         * scroll.
         */
        void onWheelScrolled(int offset);
        void onWheelSelected(int position);
        void onWheelScrollStateChanged(int state);
    }

    /**
     * A raw list whose items are shown with String.valueOf, so a null item shows as "null".
     */
    private List mData = new ArrayList();
    private int mSelected = 0;
    private int mVisibleCount = 5;
    private boolean mCurved = false;
    /**
     * The row height is fixed at construction from the text size and is the unit for every offset.
     */
    private final int mItemHeight;
    private float mScrollY = 0f;
    private float mLastY;
    private int mState = SCROLL_STATE_IDLE;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFling;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private OnWheelChangeListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text size is 18sp, so it follows the user's font scale. Rows are 2.2 text sizes
        // tall: 18sp at scaledDensity 2 gives 36-pixel text and 79-pixel rows.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.LTGRAY);
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = Math.round(textSize * 2.2f);
        mScroller = new Scroller(context);
        mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        // Keeps the old selection when it still fits in the new list, and otherwise clamps it to
        // the last item; an empty list gives position 0.
        setSelectedItemPosition(Math.min(mSelected, Math.max(0, mData.size() - 1)));
        requestLayout();
    }

    public List getData() {
        return mData;
    }

    public void setVisibleItemCount(int count) {
        mVisibleCount = Math.max(1, count);
        requestLayout();
    }

    /**
     * A curved wheel fades and shrinks the items the further they are from the centre.
     */
    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    public void setSelectedItemPosition(int position) {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        // Only a settling scroll is reset here; a drag in progress keeps its DRAGGING state.
        if (mState == SCROLL_STATE_SCROLLING) {
            setState(SCROLL_STATE_IDLE);
        }
        // Clamps the position to 0 … size − 1, or to 0 for an empty list, then puts that row at
        // the centre.
        mSelected = Math.max(0, Math.min(position, Math.max(0, mData.size() - 1)));
        mScrollY = mSelected * mItemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0f;
        for (Object item : mData) {
            maxWidth = Math.max(maxWidth, mTextPaint.measureText(String.valueOf(item)));
        }
        // The width is the widest item's text plus one row height plus padding.
        int width = resolveSize((int) maxWidth + mItemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mItemHeight * mVisibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float maxScroll() {
        // The largest offset is that of the last item, and it is 0 for an empty list.
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    private void setState(int state) {
        // Reports only real changes, so repeating the same state makes no callback.
        if (mState != state) {
            mState = state;
            if (mListener != null) {
                mListener.onWheelScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or the list is empty, touches get View's default handling and
        // the wheel does not scroll.
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops parent views from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mLastY = event.getY();
                setState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // A finger moving down shows earlier items, so the offset falls; it stays clamped
                // between the first and last items.
                mScrollY = Math.max(0f, Math.min(maxScroll(), mScrollY - dy));
                if (mListener != null) {
                    mListener.onWheelScrolled((int) mScrollY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    // The velocity is negated because a downward fling lowers the offset; the
                    // fling is bounded by the first and last items.
                    mScroller.fling(0, (int) mScrollY, 0, -velocity, 0, 0, 0, (int) maxScroll());
                    // Snaps the fling's end to the nearest row; for example, an end of 250 with
                    // 79-pixel rows gives round(3.16) = 3, which is 237.
                    mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight);
                } else {
                    // A slow release eases over 200 ms to the nearest row; for example, offset 120
                    // with 79-pixel rows rounds 1.52 up to row 2, which is 158.
                    int target = Math.round(mScrollY / mItemHeight) * mItemHeight;
                    mScroller.startScroll(0, (int) mScrollY, 0, target - (int) mScrollY, 200);
                }
                setState(SCROLL_STATE_SCROLLING);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // The Scroller is followed only while SCROLLING, so an old animation never overrides a
        // drag or a jump made with setSelectedItemPosition.
        if (mState != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollY = Math.max(0f, Math.min(maxScroll(), mScroller.getCurrY()));
            if (mListener != null) {
                mListener.onWheelScrolled((int) mScrollY);
            }
            postInvalidateOnAnimation();
        } else {
            // Once the Scroller has finished, snaps to the nearest row and commits it as the
            // selection, before calling onItemSelected.
            int position = Math.max(0, Math.min(mData.size() - 1, Math.round(mScrollY / mItemHeight)));
            mScrollY = position * mItemHeight;
            setState(SCROLL_STATE_IDLE);
            mSelected = position;
            onItemSelected(position);
            invalidate();
        }
    }

    /**
     * Called when a user scroll settles on an item; reports it to the listener.
     */
    protected void onItemSelected(int position) {
        if (mListener != null) {
            mListener.onWheelSelected(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the centre line of the content area, and the row sitting on it is the current
        // one.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Half of ascent plus descent, so drawing the text at y − textOffset centres the glyphs on
        // y.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        // Draws only the rows that can reach the view, plus one more on each side.
        int first = Math.max(0, (int) ((mScrollY - centerY) / mItemHeight) - 1);
        int last = Math.min(mData.size() - 1, (int) ((mScrollY + centerY) / mItemHeight) + 1);
        for (int i = first; i <= last; i++) {
            // Row i's centre sits i rows below the first row's position at the centre line,
            // shifted up by the offset.
            float y = centerY + i * mItemHeight - mScrollY;
            // Runs from 0 at the centre line to 1 at centerY + 1 away or further; the +1 keeps the
            // divisor from being zero.
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY + 1f));
            // A row within half a row of the centre is drawn black; all others are grey.
            boolean current = Math.abs(y - centerY) < mItemHeight / 2f;
            mTextPaint.setColor(current ? Color.BLACK : Color.GRAY);
            // A curved wheel fades rows to 30% alpha and shrinks them to 60% height at distance 1;
            // for example, distance 0.5 gives alpha 165 and scale 0.8.
            mTextPaint.setAlpha(mCurved ? (int) (255 * (1f - 0.7f * distance)) : 255);
            canvas.save();
            if (mCurved) {
                canvas.scale(1f, 1f - 0.4f * distance, centerX, y);
            }
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y - textOffset, mTextPaint);
            canvas.restore();
        }
        // The two divider lines mark the current row's band, half a row above and below the
        // centre.
        canvas.drawLine(getPaddingLeft(), centerY - mItemHeight / 2f, getWidth() - getPaddingRight(), centerY - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + mItemHeight / 2f, getWidth() - getPaddingRight(), centerY + mItemHeight / 2f, mDividerPaint);
    }
}
