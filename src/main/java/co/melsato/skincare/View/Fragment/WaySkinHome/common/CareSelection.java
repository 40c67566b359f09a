/*
 * Defines three plain constants with no fields or methods.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome.common;

public enum CareSelection {
	AQUA_BLUE,
	LEMON_YELLOW,
	ROSE_RED,
}
