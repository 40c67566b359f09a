/*
 * Marks whether a clicked drawable sits before or after the text.
 */
package co.melsato.skincare.Widget.TextView;

public enum DrawablePosition {
	PREFIX,
	SUFFIX
}
