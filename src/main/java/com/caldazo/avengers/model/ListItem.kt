package com.caldazo.avengers.model

/** The older RAM boost screen's name for the list row [model.ListItem]. */
typealias ListItem = model.ListItem
