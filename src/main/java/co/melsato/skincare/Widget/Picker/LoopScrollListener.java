/*
 * A single callback that DatePicker uses to receive the index of a wheel's selected item.
 */
package co.melsato.skincare.Widget.Picker;

public interface LoopScrollListener{
    void onItemSelect(int item);
}
