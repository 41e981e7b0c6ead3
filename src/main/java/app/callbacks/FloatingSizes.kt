/*
 * Maps each digit character to a drawable resource id in two parallel tables, one for normal and
 * one for inverted digits. It also turns a base size and a size-preference key into pixel sizes:
 * getSizePx scales the base by a fraction per key, and the other two methods multiply that result
 * by a second factor.
 */
package app.callbacks

object FloatingSizes {
    val digitIcons: MutableMap<String, Int> = HashMap()
    val digitIconsInverted: MutableMap<String, Int> = HashMap()

    // Drawable resource ids per digit
    init {
        digitIcons["0"] = 2131165526
        digitIcons["1"] = 2131165528
        digitIcons["2"] = 2131165530
        digitIcons["3"] = 2131165532
        digitIcons["4"] = 2131165534
        digitIcons["5"] = 2131165536
        digitIcons["6"] = 2131165538
        digitIcons["7"] = 2131165540
        digitIcons["8"] = 2131165542
        digitIcons["9"] = 2131165544

        digitIconsInverted["0"] = 2131165525
        digitIconsInverted["1"] = 2131165527
        digitIconsInverted["2"] = 2131165529
        digitIconsInverted["3"] = 2131165531
        digitIconsInverted["4"] = 2131165533
        digitIconsInverted["5"] = 2131165535
        digitIconsInverted["6"] = 2131165537
        digitIconsInverted["7"] = 2131165539
        digitIconsInverted["8"] = 2131165541
        digitIconsInverted["9"] = 2131165543
    }

    /**
     * Any key not listed falls back to 0.12; example: base 1000 with floating_size_small gives 96.
     */
    fun getSizePx(sizeOfMain: Int, size: String): Float {
        return sizeOfMain * when (size) {
            "floating_size_small" -> 0.096f
            "floating_size_x_large" -> 0.135f
            "floating_size_xx_large" -> 0.14f
            else -> 0.12f
        }
    }

    /**
     * floating_size_small uses the 0.45 default here; example: base 1000 with
     * floating_size_x_large gives 135 times 0.55, which is 74.25.
     */
    fun getSizeFactor(sizeofMain: Int, size: String): Float {
        return getSizePx(
            sizeofMain,
            size
        ) * when (size) {
            "floating_size_x_large" -> 0.55f
            "floating_size_xx_large" -> 0.7f
            else -> 0.45f
        }
    }

    /**
     * Example: base 1000 with an unlisted key gives 120 times 1.3, which is 156.
     */
    fun getSizeFactorLarge(sizeOfMain: Int, size: String): Float {
        return getSizePx(
            sizeOfMain,
            size
        ) * when (size) {
            "floating_size_x_large" -> 1.45f
            "floating_size_xx_large" -> 1.6f
            else -> 1.3f
        }
    }
}
