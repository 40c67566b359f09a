/*
 * Six callbacks for recommendation detail: one takes a string id, the other five take no
 * arguments.
 */
package co.melsato.skincare.Interface;

public interface RecommendDetailRevisionListener {
    void onSkinTest();
    void onRecommendDetail(String id);
    void onSkinTypeTest();
    void onUserRating();
    void onUserRatingList();
    void onPutUserAge();
}
