/*
 * Defines four plain constants with no fields or methods.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome.common;

public enum WaySkinHomeUserCase {
	CASE_A,
	CASE_B,
	CASE_C,
	CASE_D,
}
