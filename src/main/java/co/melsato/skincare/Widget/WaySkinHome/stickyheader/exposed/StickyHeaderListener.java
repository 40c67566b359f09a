package co.melsato.skincare.Widget.WaySkinHome.stickyheader.exposed;

import android.view.View;

/**
 * Called when a view becomes or stops being the sticky header. Positions index the backing data,
 * not the list rows.
 */
public interface StickyHeaderListener {
	/**
	 * This View will be the current 'sticky' header.
	 * @param realContactViewPosition Raw data index or index of your underlying data structure that backs your ListView.
	 */
    public void headerAttached(View headerView, int realContactViewPosition);

	/**
	 * This view is now inactive as a 'sticky' header which has been scrolled off view ( up or down).
	 * @param realContactViewPosition Raw data index or index of your underlying data structure that backs your ListView.
	 */
    public void headerDetached(View headerView, int realContactViewPosition);
}
