/*
 * Two-button dialog callback: one no-argument method per side, left or right.
 */
package co.melsato.skincare.Interface;

public interface DialogCallback {
    void leftClick();
    void rightClick();
}
