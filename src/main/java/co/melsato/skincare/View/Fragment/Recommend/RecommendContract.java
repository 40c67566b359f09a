/*
 * Callbacks reporting a loaded item, client error code or network error.
 */
package co.melsato.skincare.View.Fragment.Recommend;

public interface RecommendContract {
    void onUpdate(Object item);

    void onClientError(int errorCode);

    void onNetworkError(String errorMessage);

}
