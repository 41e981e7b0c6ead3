package app.model

/**
 * type selects the kind of item; arg1 to arg3 are untyped payloads, all null unless given.
 */
data class Model(val type: Int, val arg1: Any? = null, val arg2: Any? = null, val arg3: Any? = null) {
    /** What the older screens set on a spacer row (type 666005) built without arg1: its height in px, its View visibility, the grid columns it spans. */
    var height = 0
    var visibility = 0
    var spanCount = 1
}
