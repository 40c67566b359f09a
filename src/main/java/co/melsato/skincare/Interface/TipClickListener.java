/*
 * Single no-argument callback invoked when a tip is clicked.
 */
package co.melsato.skincare.Interface;

public interface TipClickListener {
    void onTipClick();
}
