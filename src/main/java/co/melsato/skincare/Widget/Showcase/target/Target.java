package co.melsato.skincare.Widget.Showcase.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What a tutorial overlay points at: its centre and its bounds, in screen coordinates.
 */
public interface Target {
    Point getPoint();
    Rect getBounds();
}
