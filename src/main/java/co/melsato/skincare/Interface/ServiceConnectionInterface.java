/*
 * Two no-argument callbacks an implementer receives about service connections.
 */
package co.melsato.skincare.Interface;

public interface ServiceConnectionInterface {
    void onConnected();
    void onWaySKinHomeServiceConnected();
}
