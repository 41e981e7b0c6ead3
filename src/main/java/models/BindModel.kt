/*
 * Like model.ListItem but with only type, value and spanSize, which defaults to one column.
 */
package models

/**
 * A row of the older list screens: [type] picks the row and [value] is what it shows (a spacer's
 * height, an item, a size); [spanSize] is the columns a grid row spans.
 */
class BindModel @JvmOverloads constructor(
    @JvmField var type: Int,
    @JvmField var value: Any? = null,
) {
    @JvmField var spanSize = 1
}
