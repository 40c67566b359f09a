/*
 * Tooltip dismiss callback with the same single method as PopupWindow's own listener.
 */
package co.melsato.skincare.Widget.ToolTip;

import android.widget.PopupWindow;

public interface OnDismissListener extends PopupWindow.OnDismissListener {
}
