/*
 * Lays out a RecyclerView as a picker wheel. Each child gets a main-axis size of the free space
 * divided by visibleCount, and an item decoration pads the first and last items so they can reach
 * the middle. A LinearSnapHelper pulls the nearest child there. After each layout and scroll,
 * transformChildren rescales children by their distance from the middle, and notifySelected
 * reports the snapped child when layout completes or scrolling goes idle. mPendingCenter carries a
 * scrollToPosition into the next layout, and mSelected suppresses repeat reports.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wheel-like list: shows visibleCount items at a time, snaps the nearest item to the centre and
 * reports it as selected. Items shrink (and, with alpha, fade) the further they are from the
 * centre. scrollToPosition centres the given item.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final int mVisibleCount;
    private final float mScaleDownBy;
    private final boolean mAlpha;
    private OnSelectedViewListener mListener;
    private int mPendingCenter = RecyclerView.NO_POSITION;
    private int mSelected = RecyclerView.NO_POSITION;

    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                               int visibleCount, float scaleDownBy, boolean alpha) {
        super(context, orientation, reverseLayout);
        // Clamped to at least 1 so that itemSize never divides by zero.
        mVisibleCount = Math.max(1, visibleCount);
        mScaleDownBy = scaleDownBy;
        mAlpha = alpha;
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first and last items get room to reach the centre.
                int position = parent.getChildAdapterPosition(view);
                // Example: space 500 and visibleCount 5 give itemSize 100 and edge 200, so the
                // first item spans 200 to 300 and is centred at 250.
                int edge = (space() - itemSize()) / 2;
                boolean first = position == 0;
                boolean last = position == state.getItemCount() - 1;
                if (getOrientation() == VERTICAL) {
                    outRect.set(0, first ? edge : 0, 0, last ? edge : 0);
                } else {
                    outRect.set(first ? edge : 0, 0, last ? edge : 0, 0);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state counts, so the selection is reported after the snap settles
                // and not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        mListener = listener;
    }

    private int space() {
        return getOrientation() == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int itemSize() {
        return space() / mVisibleCount;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // Overwrites the child's main-axis size before measuring, so each item fills exactly one
        // visible slot whatever its layout asks for.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == VERTICAL) {
            lp.height = itemSize();
        } else {
            lp.width = itemSize();
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    @Override
    public void scrollToPosition(int position) {
        // The request is deferred because the centring offset depends on space(), which is 0
        // before the first measure.
        mPendingCenter = position;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The request waits while the view has no size. Position 0 uses offset 0 because its
        // leading decoration already supplies the padding. Any other position is placed edge
        // pixels in, for example 200 of 500, which centres it.
        if (mPendingCenter != RecyclerView.NO_POSITION && space() > 0) {
            int position = mPendingCenter;
            mPendingCenter = RecyclerView.NO_POSITION;
            int offset = (space() - itemSize()) / 2;
            scrollToPositionWithOffset(position, position == 0 ? 0 : offset);
        }
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        notifySelected();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        float center = space() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = getOrientation() == VERTICAL
                    ? (child.getTop() + child.getBottom()) / 2f - getPaddingTop()
                    : (child.getLeft() + child.getRight()) / 2f - getPaddingLeft();
            // Distance is measured in half-spaces and capped at 1. With a centre of 250, a child
            // centred at 350 gives 0.4, and scaleDownBy 0.5 then yields scale 0.8. The max(1,
            // centre) guards a zero-size view.
            float distance = Math.min(1f, Math.abs(center - childCenter) / Math.max(1f, center));
            float scale = 1f - mScaleDownBy * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (mAlpha) {
                // Alpha reuses the scale, so with scaleDownBy 0.5 the farthest items are half size
                // and half transparent.
                child.setAlpha(scale);
            }
        }
    }

    private void notifySelected() {
        View view = mSnapHelper.findSnapView(this);
        // Without a listener mSelected stays unchanged, so the first report after a listener is
        // set still fires.
        if (view == null || mListener == null) {
            return;
        }
        int position = getPosition(view);
        // Repeated layouts or idle states over the same item do not report it again.
        if (position != mSelected) {
            mSelected = position;
            mListener.onSelectedView(view, position);
        }
    }
}
