/*
 * Supplies seven fixed opaque ARGB chart colors, chosen by position.
 */
package app.chart

object ColorPalette {
    val colors: ArrayList<Int> = ArrayList()

    init {
        colors.addAll(
            arrayOf(
                0xffffcc80.toInt(),
                0xffff8662.toInt(),
                0xfff70a62.toInt(),
                0xff00edf9.toInt(),
                0xff2581fe.toInt(),
                0xff67ecb4.toInt(),
                0xffa147e0.toInt()
            )
        )
    }

    fun colorAt(position: Int): Int {
        // Adds one shift per full cycle: with 7 colors, position 9 gives (1 + 9) % 7 = 3.
        val p = (position / colors.size + position) % colors.size
        return colors[p]
    }
}
