/*
 * Callback that receives a view when more items should be loaded.
 */
package co.melsato.skincare.Widget.RecyclerView;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View view);
}
