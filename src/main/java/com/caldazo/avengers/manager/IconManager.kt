/*
 * Keeps one drawable resource id in memory for the process; only updateIcon writes it, and it is 0
 * again after a restart.
 */
package com.caldazo.avengers.manager

/** The icon of the style picked in StyleActivity. */
object IconManager {

    /** The drawable id of the current style icon, 0 until one is picked. */
    @JvmStatic
    var currentIcon: Int = 0
        private set

    @JvmStatic
    fun updateIcon(iconResId: Int) {
        currentIcon = iconResId
    }
}
