/*
 * Two enum constants separating a skin test case from a recommendation test case.
 */
package co.melsato.skincare.Interface;

public enum SkinTypeCase {
    SKIN_TEST_CASE, RECOMMEND_TEST_CASE
}
