package model

import android.graphics.drawable.Drawable

/** One app row of the older game add screen: its icon, label, package and whether it is picked. */
class AppItem {
    var icon: Drawable? = null
    var name: String? = null
    var packageName: String? = null
    var selected = false
}
