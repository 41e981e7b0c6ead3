/*
 * A plain mutable holder; every field starts null except checked, which starts false.
 */
package items

import android.graphics.drawable.Drawable

/** An installed app as a list row: its label, icon, package and whether it is checked. */
class AppItemModel {
    var name: String? = null
    var icon: Drawable? = null
    var packageName: String? = null
    var checked: Boolean = false
}
