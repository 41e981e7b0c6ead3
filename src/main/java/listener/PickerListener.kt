/*
 * Implementations receive the selected position and the item width as the picker reports them.
 */
package listener

/** Told by an HNumberPickerView which position is selected and how wide its items are. */
interface PickerListener {
    fun onSelected(position: Int)

    fun onItemWidthChanged(itemWidth: Int)
}
