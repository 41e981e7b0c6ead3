package app.state

import android.graphics.drawable.Drawable

/**
 * A tinted drawable kept with the resource id it was made from.
 */
class CachedDrawable(val resId: Int, val drawable: Drawable)
