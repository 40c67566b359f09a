/*
 * Wraps one HeaderItem and exposes it through a getter.
 */
package co.melsato.skincare.Widget.WaySkinHome.stickyheader;

public class StickyItem {
    private HeaderItem mHeaderItem;

    public HeaderItem getHeaderItem() {
        return mHeaderItem;
    }
}
