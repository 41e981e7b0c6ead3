/*
 * Implementers get only the index, not the colour value itself.
 */
package colorpicker

/** Told which theme colour index was picked in a colour popup. */
interface ColorPickListener {
    fun onColorPicked(index: Int)
}
