package text

/**
 * A text row (ItemType.TEXT_CONFIG): [text] shown in the layout [layoutId], which holds a
 * ThemeTextView with the id tip_text; bold or not, with the given side and top margins in pixels.
 */
data class TextConfig(
    val text: String,
    val bold: Boolean,
    val marginLeft: Int,
    val marginRight: Int,
    val marginTop: Int,
    val layoutId: Int
)
