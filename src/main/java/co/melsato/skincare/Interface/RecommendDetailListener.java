/*
 * Declares the same two callbacks: a detail by string id, and a skin type test.
 */
package co.melsato.skincare.Interface;

public interface RecommendDetailListener {
    void onRecommendDetail(String id);
    void onSkinTypeTest();
}
