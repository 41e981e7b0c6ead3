/*
 * Lets a popup return its choice to whoever opened it without knowing that class.
 */
package widgetconfig

/**
 * Receives the choice made in a widget option popup: [code] says which popup (2 dark mode,
 * 3 shape, 4 size) and [value] is the chosen item id, the value stored for the widget.
 */
interface OptionCallback {
    fun onOptionSelected(code: Int, value: Int)
}
