package item

/** The older settings screens' name for the list row [model.ListItem]. */
typealias ListItem = model.ListItem
