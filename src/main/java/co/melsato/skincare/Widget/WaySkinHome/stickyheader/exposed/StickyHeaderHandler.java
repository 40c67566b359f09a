/*
 * Defines a one-method contract through which an implementer supplies a StickyItem.
 */
package co.melsato.skincare.Widget.WaySkinHome.stickyheader.exposed;

import co.melsato.skincare.Widget.WaySkinHome.stickyheader.StickyItem;

public interface StickyHeaderHandler {
    /**
     * Nothing here says whether the result may be null.
     */
    StickyItem getStickItemAdapterData();
}
