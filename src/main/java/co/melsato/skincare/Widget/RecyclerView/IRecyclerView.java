/*
 * A RecyclerView that adds a pull-down-to-refresh gesture on top of normal scrolling, tracked by a
 * small state machine in mStatus. onTouchEvent moves the whole view down with translationY while
 * the list is at its top. On release past mTriggerDistance it calls setRefreshing(true), which
 * parks the list at the trigger offset and calls the listener. setRefreshing(false) or
 * setStatus(STATUS_DEFAULT) animates it back. Without a listener every touch goes straight to
 * RecyclerView.
 */
package co.melsato.skincare.Widget.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * RecyclerView with pull-to-refresh: pulling down while the list is at its top moves the list down
 * with the finger, and releasing past the trigger distance starts a refresh. The list stays
 * lowered until setRefreshing(false).
 */
public class IRecyclerView extends RecyclerView {

    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_SWIPING_TO_REFRESH = 1;
    public static final int STATUS_REFRESHING = 2;

    /**
     * The list moves half as far as the finger: a 300px drag gives 150px of offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener mOnRefreshListener;
    private int mStatus = STATUS_DEFAULT;
    /**
     * A value of -1 means no start point has been recorded for the current gesture.
     */
    private float mStartY = -1;
    private final int mTriggerDistance;
    private final int mTouchSlop;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 64dp, so 128px at density 2. A drag of about 256px is needed to reach it.
        mTriggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setStatus(int status) {
        // Only STATUS_DEFAULT moves the view; other values are stored without any animation.
        mStatus = status;
        if (status == STATUS_DEFAULT) {
            animate().translationY(0).setDuration(200).start();
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            mStatus = STATUS_REFRESHING;
            // Calls the listener whenever refreshing is turned on, whether this comes from the
            // gesture or from code.
            animate().translationY(mTriggerDistance).setDuration(200).start();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else {
            setStatus(STATUS_DEFAULT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing, the pull gesture is off and the list scrolls normally.
        if (mOnRefreshListener == null || mStatus == STATUS_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen Y because the view itself moves during the pull, which would
                // shift view-relative coordinates.
                mStartY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures whose down event never reached this method, by starting from the
                // first move.
                if (mStartY < 0) {
                    mStartY = e.getRawY();
                }
                float pulled = (e.getRawY() - mStartY) * DRAG_RATE;
                // A pull starts only when the list cannot scroll up and the drag passes touch
                // slop. Once started, it continues even if the finger moves back under the slop.
                if (!canScrollVertically(-1) && (mStatus == STATUS_SWIPING_TO_REFRESH || pulled > mTouchSlop)) {
                    mStatus = STATUS_SWIPING_TO_REFRESH;
                    // Clamped at 0 so dragging back above the start point cannot move the list up.
                    // Returning true keeps RecyclerView from scrolling during the pull.
                    setTranslationY(Math.max(0f, pulled));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    // A cancel never starts a refresh, even past the trigger.
                    if (getTranslationY() >= mTriggerDistance && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                    } else {
                        setStatus(STATUS_DEFAULT);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
