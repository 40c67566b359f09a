/*
 * Wraps a swipeable row in the swipe library's coordinator. Once the layout is done, it anchors
 * the foreground SwipeLayout so the foreground can slide left by the width of the delete area.
 * init slides the foreground back to its resting spot at 0.
 */
package co.melsato.skincare.Widget.Cosmetic;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pelvemex.libs.swipemaker.AbsCoordinatorLayout;
import com.pelvemex.libs.swipemaker.R;
import com.pelvemex.libs.swipemaker.SwipeLayout;

public class LeftDragCoordinatorLayout extends AbsCoordinatorLayout {
    private SwipeLayout mForegroundView;

    private View mBackgroundView;
    private View mDelete;

    public LeftDragCoordinatorLayout(Context context) {
        super(context);
    }

    public LeftDragCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDragCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeftDragCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void doInitialViewsLocation() {

        // The foreground and delete ids come from the app's R, while the background id comes from
        // the swipe library's R.
        mForegroundView = (SwipeLayout) findViewById(co.melsato.skincare.R.id.foregroundView);
        mBackgroundView = findViewById(R.id.backgroundView);
        mDelete = findViewById(co.melsato.skincare.R.id.delete_layout);


        // The negative anchor equals the delete area's width, e.g. a 72-pixel delete layout lets
        // the foreground stop at -72 and uncover it. If the width is not yet measured, the anchor
        // becomes 0.
        mForegroundView.anchor(-mDelete.getWidth(), 0);
    }

    /**
     * Dragging progress has no extra effects here.
     */
    @Override
    public void onTranslateChange(float translation, int deltaPosY, float percent) {

    }

    public SwipeLayout getForegroundView() {
        return mForegroundView;
    }

    /**
     * Does nothing until doInitialViewsLocation has found the foreground view.
     */
    public void init() {
        if (mForegroundView != null) {
            mForegroundView.translateTo(0);
        }
    }

}
