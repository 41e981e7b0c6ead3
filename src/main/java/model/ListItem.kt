/*
 * A mutable row whose fields are @JvmField, so Java code reads and writes them directly; which
 * fields matter depends on type.
 */
package model

/**
 * One row of the older list screens: the row type picks the presenter, and data, value and extra
 * carry what that presenter reads (for example a spacer's height, a title resource, an icon).
 * Info cards also carry a title and their rows in items; ad rows their unit id and visibility.
 */
open class ListItem @JvmOverloads constructor(
    @JvmField var type: Int,
    @JvmField var data: Any? = null,
    @JvmField var value: Any? = null,
    @JvmField var extra: Any? = null,
) {
    @JvmField var title: String? = null
    @JvmField var items: List<Any>? = null
    @JvmField var adUnitId: String? = null
    @JvmField var adVisible: Boolean = false
    /** Spacer rows: their height in px; grid rows: the columns they span. */
    @JvmField var margin: Int = 0
    /**
     * Defaults to 1, a single column; option reads and writes this same field, so both names
     * always agree.
     */
    @JvmField var spanSize: Int = 1
    /** The older RAM boost screen's name for [spanSize]. */
    var option: Int
        get() = spanSize
        set(value) { spanSize = value }
    /** Link rows: the page they open and their icon (a drawable id). */
    @JvmField var url: String? = null
    /**
     * Stays 0 until a link row sets a drawable id.
     */
    @JvmField var icon: Int = 0
}
