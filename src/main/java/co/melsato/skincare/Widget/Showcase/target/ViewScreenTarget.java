package co.melsato.skincare.Widget.Showcase.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * A view as a tutorial target, located on the screen at the time it is asked.
 */
public class ViewScreenTarget implements Target {

    private final View mView;

    public ViewScreenTarget(View view) {
        mView = view;
    }

    @Override
    public Point getPoint() {
        Rect bounds = getBounds();
        return new Point(bounds.centerX(), bounds.centerY());
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + mView.getWidth(), location[1] + mView.getHeight());
    }
}
