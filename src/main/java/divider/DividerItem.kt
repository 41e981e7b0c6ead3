package divider

/**
 * A spacer row of the given height in pixels, with an optional line drawn across it between
 * marginLeft and marginRight. colorMode -1 leaves the block transparent; other values are the
 * ThemeRelativeLayout colour mode it is painted in.
 */
data class DividerItem @JvmOverloads constructor(
    val height: Int = 0,
    val showLine: Boolean = false,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
    val colorMode: Int = -1
)
