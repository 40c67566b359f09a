/*
 * Supplies a list of children and whether the item starts expanded.
 */
package co.melsato.skincare.Widget.RecyclerView.expandable.model;

import java.util.List;

public interface Parent<C> {

    boolean isInitiallyExpanded();
    List<C> getChildList();
}
