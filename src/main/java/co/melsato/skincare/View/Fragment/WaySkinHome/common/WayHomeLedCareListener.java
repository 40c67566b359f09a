/*
 * Declares two callbacks: one taking an int time, one taking nothing.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome.common;

public interface WayHomeLedCareListener {

	void onCareStart(int time);

	void onList();
}
