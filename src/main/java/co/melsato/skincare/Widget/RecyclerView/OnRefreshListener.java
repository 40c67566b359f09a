/*
 * Callback with no arguments, invoked when a refresh is requested.
 */
package co.melsato.skincare.Widget.RecyclerView;

public interface OnRefreshListener {

    void onRefresh();
}
