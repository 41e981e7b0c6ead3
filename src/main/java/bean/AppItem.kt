/*
 * A mutable holder; both fields start null until set.
 */
package bean

import android.graphics.drawable.Drawable

/**
 * One app row of the CPU cooler list: its icon and label.
 */
class AppItem {
    var icon: Drawable? = null
    var name: String? = null
}
