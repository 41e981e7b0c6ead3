package config

import res.R

/** The fifteen icon styles offered by StyleActivity, in the order of its style_1 to style_15 views. */
object StyleIcons {

    /**
     * Index 0 is ic_style_1 and index 14 is ic_style_15, so a saved style index must stay below 15
     * to map to an icon.
     */
    private val iconIds = listOf(
        R.drawable.ic_style_1, R.drawable.ic_style_2, R.drawable.ic_style_3, R.drawable.ic_style_4,
        R.drawable.ic_style_5, R.drawable.ic_style_6, R.drawable.ic_style_7, R.drawable.ic_style_8,
        R.drawable.ic_style_9, R.drawable.ic_style_10, R.drawable.ic_style_11, R.drawable.ic_style_12,
        R.drawable.ic_style_13, R.drawable.ic_style_14, R.drawable.ic_style_15,
    )

    /**
     * Returns the same unmodifiable list on every call.
     */
    @JvmStatic
    fun getIconIds(): List<Int> = iconIds
}
