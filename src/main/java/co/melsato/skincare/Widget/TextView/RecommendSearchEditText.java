/*
 * Watches releases on an EditText. When one lands inside the strip a compound drawable occupies,
 * it tells the listener which side was hit and turns the release into a cancel before the EditText
 * handles it. Hit zones are measured from the view's edges using its padding and each drawable's
 * bounds.
 */
package co.melsato.skincare.Widget.TextView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText that reports a tap on one of its compound drawables, with the drawable's side.
 */
public class RecommendSearchEditText extends AppCompatEditText {

    public interface DrawableClickListener {
        enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

        void onClick(DrawablePosition target);
    }

    private DrawableClickListener mDrawableClickListener;

    public RecommendSearchEditText(Context context) {
        super(context);
    }

    public RecommendSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        mDrawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Coordinates are truncated to whole pixels in the view's own coordinate space.
            DrawableClickListener.DrawablePosition position = drawableAt((int) event.getX(), (int) event.getY());
            if (position != null) {
                mDrawableClickListener.onClick(position);
                // With the action changed to CANCEL, the EditText ends the gesture without
                // treating it as a release, so the tap does not also move the cursor or count as a
                // click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom in that order. Sides are tried right,
     * left, top, bottom and the first hit wins, so a corner tap in both the right and top zones
     * reports RIGHT. Example: a width of 400, right padding of 12 and a 48px right drawable give a
     * zone of x ≥ 340, at any height.
     */
    private DrawableClickListener.DrawablePosition drawableAt(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return DrawableClickListener.DrawablePosition.RIGHT;
        }
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return DrawableClickListener.DrawablePosition.LEFT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return DrawableClickListener.DrawablePosition.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return DrawableClickListener.DrawablePosition.BOTTOM;
        }
        return null;
    }
}
