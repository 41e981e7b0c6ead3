/*
 * A plain mutable holder shared by those screens; the icon and texts start null and both flags
 * start false.
 */
package model

import android.graphics.drawable.Drawable

/**
 * One app row of the older game add and RAM boost screens: its icon, label, package, whether it is
 * picked, and whether it is on the clean whitelist.
 */
class AppItem {
    var icon: Drawable? = null
    var name: String? = null
    var packageName: String? = null
    var selected = false
    var isWhitelisted = false
}
