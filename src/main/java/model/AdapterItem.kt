package model

/** A row of the older "more apps" list: its type and its data. */
class AdapterItem @JvmOverloads constructor(type: Int, data: Any? = null) : ListItem(type, data)
