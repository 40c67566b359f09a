/*
 * Receives refresh stages: start with header heights, movement offsets, refresh, release,
 * completion, reset.
 */
package co.melsato.skincare.Widget.RecyclerView;

public interface RefreshTrigger {

    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
