/*
 * Wraps ViewPager so that callers work in real item indices while the underlying pager moves
 * through the adapter's repeated virtual positions. Setting an adapter jumps to a middle virtual
 * position that is a multiple of the real count, so real item 0 shows there with room to page both
 * ways. Auto-scroll is a runnable on a main-looper handler that advances one virtual page and
 * reposts itself while the flag is set. Attaching to a window reschedules it, and detaching
 * removes it but keeps the flag.
 */
package co.melsato.skincare.Widget.ViewPager.infinite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager over an InfinitePagerAdapter that starts in the middle of the repeated items, so it
 * pages endlessly both ways. getCurrentItem and setCurrentItem use the real item index. It can
 * turn to the next page by itself every auto-scroll interval.
 */
public class InfiniteViewPager extends ViewPager {

    /**
     * Uses the main looper, so the auto-scroll runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mAutoScrollTime = 4000;
    private boolean mAutoScroll = false;

    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Works on virtual positions through super, because the overridden getter and
                // setter here use real indices.
                int next = getVirtualItem() + 1;
                // Past the end of the virtual range it jumps back to the middle position, which
                // shows real item 0.
                if (next >= adapter.getCount()) {
                    next = middle();
                }
                InfiniteViewPager.super.setCurrentItem(next, true);
            }
            if (mAutoScroll) {
                mHandler.postDelayed(this, mAutoScrollTime);
            }
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getVirtualItem() {
        return super.getCurrentItem();
    }

    private int realCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getItemCount();
        }
        // For any other adapter, its whole count is treated as the real count.
        return adapter == null ? 0 : adapter.getCount();
    }

    private int middle() {
        PagerAdapter adapter = getAdapter();
        int real = realCount();
        if (adapter == null || real <= 1) {
            return 0;
        }
        int half = adapter.getCount() / 2;
        // Rounds the halfway point down to a multiple of the real count, so the position shows
        // real item 0. For example, an adapter count of 50 with 3 real items gives half 25, and 25
        // − 1 = 24.
        return half - half % real;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Every new adapter starts at the middle position, which is 0 when there is no adapter or
        // at most one real item.
        super.setCurrentItem(middle(), false);
    }

    /**
     * The real index, 0 to the adapter's item count - 1.
     */
    @Override
    public int getCurrentItem() {
        int real = realCount();
        return real == 0 ? 0 : super.getCurrentItem() % real;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Moves to a real index by the shorter way round, e.g. from the last item forward to item 0.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int real = realCount();
        // Out-of-range indices, and adapters with at most one real item, pass straight to
        // ViewPager as virtual positions.
        if (real <= 1 || item < 0 || item >= real) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // Picks the shorter way round. For example, with 5 items, moving from 4 to 0 gives delta
        // −4; that is below −2, so delta becomes +1 and the pager moves one page forward.
        int delta = item - getCurrentItem();
        if (delta > real / 2) {
            delta -= real;
        } else if (delta < -real / 2) {
            delta += real;
        }
        super.setCurrentItem(super.getCurrentItem() + delta, smoothScroll);
    }

    public void setAutoScrollTime(long time) {
        mAutoScrollTime = time;
    }

    public void startAutoScroll() {
        // Removes any pending post first, so that repeated starts keep only one runnable
        // scheduled.
        mHandler.removeCallbacks(mAutoScrollRunnable);
        mAutoScroll = true;
        mHandler.postDelayed(mAutoScrollRunnable, mAutoScrollTime);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            mHandler.removeCallbacks(mAutoScrollRunnable);
            mHandler.postDelayed(mAutoScrollRunnable, mAutoScrollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending scrolls while detached; mAutoScroll stays set, so onAttachedToWindow can
        // schedule them again.
        mHandler.removeCallbacks(mAutoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
