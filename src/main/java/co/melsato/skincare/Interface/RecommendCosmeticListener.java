/*
 * Two callbacks: open a recommendation detail by string id, or start a skin type test.
 */
package co.melsato.skincare.Interface;

public interface RecommendCosmeticListener {
    void onRecommendDetail(String id);
    void onSkinTypeTest();
}
