package com.caldazo.avengers.helper

import java.util.Locale

/** The device facts of the oldest device card as text, built on DisplayFormatter where it has them. */
object FormatHelper {

    /** kHz with its unit: 1800000 gives "1.80GHz". */
    @JvmStatic
    fun formatFrequency(kHz: Long): String = DisplayFormatter.formatFreq(kHz) + "Hz"

    /** The diagonal in inches: 6.08 gives "6.1 inch". */
    @JvmStatic
    fun formatScreenSize(inches: Double): String = DisplayFormatter.inch(inches)

    /** Width and height in pixels: 1080 and 2340 give "1080 x 2340". */
    @JvmStatic
    fun formatResolution(width: Int, height: Int): String = "$width x $height"

    /** 480 and 3.0 give "480 dpi (3.0x)". */
    @JvmStatic
    fun formatDensity(densityDpi: Int, density: Float): String =
        String.format(Locale.US, "%d dpi (%.1fx)", densityDpi, density)

    /** The Android release of an SDK level, as DisplayFormatter names it. */
    @JvmStatic
    fun formatSystemName(sdk: Int): String = DisplayFormatter.formatVersion(sdk)
}
