/*
 * Callback for a tap on a prefix or suffix drawable, with its position.
 */
package co.melsato.skincare.Widget.TextView;

import android.graphics.drawable.Drawable;

public interface OnClickDrawableListener {

	void onClickDrawable(Drawable drawable, DrawablePosition position);
}
