package app.model

/**
 * type selects the kind of item; arg1 to arg3 are untyped payloads, all null unless given.
 */
data class Model(val type: Int, val arg1: Any? = null, val arg2: Any? = null, val arg3: Any? = null)
