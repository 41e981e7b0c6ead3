package com.caldazo.avengers.model

/** The older RAM boost screen's name for the app row [model.AppItem]. */
typealias AppItem = model.AppItem
