/*
 * Declares two no-argument callbacks, onSkinTypeDetail and onSkinTypeTest, for implementers.
 */
package co.melsato.skincare.Interface;

public interface DbSkinTypeTestListener {
    void onSkinTypeDetail();
    void onSkinTypeTest();
}
