package com.caldazo.avengers.widget.config

import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

/** The corner radius of a preview card (both ends), as the configuration screens read and set it. */
var ThemeRectRelativeLayout.radius: Int
    get() = topRadius
    set(value) = setRadius(value)

/** The corner radius of a preview progress bar. */
var ThemeProgressbar.radius: Int
    get() = cornerRadius
    set(value) = setRadius(value)
