/*
 * Formats raw readings for display. Byte counts are divided by 1024 until they fall below it.
 * Temperatures follow the Celsius setting, read from AppPrefs on every call, and kHz values become
 * MHz or GHz. Battery, screen and processor facts become labelled strings. formatSize and
 * formatUnit each rerun unitIndex on the same count clamped at zero, so the number and unit a
 * screen shows side by side always agree. The helpers below the object delegate to it where they
 * share a format.
 */
@file:JvmName("FormatHelper")

package com.caldazo.avengers.helper

import android.os.BatteryManager
import android.os.Build
import app.presenter.AppPrefs
import java.text.DecimalFormat
import java.util.Locale

/**
 * Turns sizes, temperatures, times and device facts into the texts the older screens show. A size
 * is split into its number (formatSize) and its unit (formatUnit) for screens that show them apart.
 */
object DisplayFormatter {

    /**
     * The index is the power of 1024, so unitIndex never goes past TB: 2^50 bytes stays at index 4
     * and shows as "1024.0 TB".
     */
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    /** The unit index for a byte count: 1536 gives 1 (KB), 5 * 1024 * 1024 gives 2 (MB). */
    private fun unitIndex(bytes: Double): Int {
        var index = 0
        var value = bytes
        // A count just under a step stays in the lower unit: 1023 gives 0 (B) and 1024 gives 1
        // (KB).
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        return index
    }

    private fun scaled(bytes: Double): Double {
        var value = bytes
        // Divides as many times as unitIndex stepped, reaching the same value as its loop: 1536
        // becomes 1.5.
        repeat(unitIndex(bytes)) { value /= 1024 }
        return value
    }

    /** The number part of a byte count: 1536 gives "1.5", 100 gives "100". */
    @JvmStatic
    fun formatSize(size: Number): String {
        // Negative counts are clamped, so -5 shows as "0", and formatUnit gives "B" for it.
        val bytes = size.toDouble().coerceAtLeast(0.0)
        val value = scaled(bytes)
        // Plain bytes are truncated to a whole number (100.9 gives "100"). Larger units keep one
        // decimal with DecimalFormat's half-even rounding and the default locale's separator, so
        // 1075 bytes gives "1.0".
        return if (unitIndex(bytes) == 0) value.toLong().toString() else DecimalFormat("0.0").format(value)
    }

    /** The unit part of a byte count: 1536 gives "KB". */
    @JvmStatic
    fun formatUnit(size: Number): String = units[unitIndex(size.toDouble().coerceAtLeast(0.0))]

    /** The older clean and boost screens' names for [formatSize] and [formatUnit]. */
    @JvmStatic
    fun formatSizeValue(size: Number): String = formatSize(size)

    @JvmStatic
    fun formatSizeUnit(size: Number): String = formatUnit(size)

    /** Number and unit together: 3 * 1024 * 1024 * 1024 gives "3.0 GB". */
    @JvmStatic
    fun formatCapacity(size: Number): String = formatSize(size) + " " + formatUnit(size)

    /**
     * A temperature given in degrees Celsius, without its unit, in the unit chosen in the settings
     * (Fahrenheit truncated: 21 gives "69"). -1000, the no-reading mark, gives "-".
     */
    @JvmStatic
    fun formatTemp(tempCelsius: Int): String {
        // Both temperature functions test the -1000 mark before converting, so it never turns into
        // a Fahrenheit number.
        if (tempCelsius == -1000) return "-"
        // toLong truncates toward zero: -18 gives -0.4 and shows "0", while -20 gives "-4".
        return if (AppPrefs.isTempCelsius()) tempCelsius.toString() else (tempCelsius * 1.8 + 32).toLong().toString()
    }

    /** A temperature in degrees Celsius with its unit, in the unit chosen in the settings. */
    @JvmStatic
    fun formatTemperature(tempCelsius: Int): String =
        if (tempCelsius == -1000) "-" else formatTemp(tempCelsius) + if (AppPrefs.isTempCelsius()) "°C" else "°F"

    /** A memory size in bytes with its unit. */
    @JvmStatic
    fun formatMemory(bytes: Long): String = formatCapacity(bytes)

    /**
     * Same text as formatMemory: 1536 gives "1.5 KB".
     */
    @JvmStatic
    fun formatRam(bytes: Long): String = formatCapacity(bytes)

    /** A frequency in kHz as MHz or GHz without the "Hz": 800000 gives "800M", 1800000 "1.80G". */
    @JvmStatic
    fun formatFreq(kHz: Number): String =
        if (kHz.toLong() < 1000000) "${kHz.toLong() / 1000}M" else DecimalFormat("0.00").format(kHz.toDouble() / 1E6) + "G"

    /** A battery current in mA. */
    @JvmStatic
    fun formatCurrent(currentMa: Int): String = "$currentMa mA"

    /** Each core's frequency in kHz as "1.80GHz", joined by commas. */
    @JvmStatic
    fun formatFreqs(kHz: List<Int>): String = kHz.joinToString(", ") { formatFreq(it) + "Hz" }

    /** A whole percent with its sign: 42 gives "42%". */
    @JvmStatic
    fun formatPercent(percent: Int): String = "$percent%"

    /** The icon drawn beside a temperature. */
    @JvmStatic
    fun tempIconRes(): Int = com.caldazo.avengers.R.drawable.ic_temp

    /** The battery icon drawn beside the battery level. */
    @JvmStatic
    fun batteryIconResId(): Int = com.caldazo.avengers.R.drawable.ic_battery

    /** A time in milliseconds cut down to its whole minute. */
    @JvmStatic
    fun truncateTime(time: Long): Long = time - time % 60_000L

    /** An SDK level as the Android release name, e.g. 29 gives "Android 10 (API 29)". */
    @JvmStatic
    fun formatVersion(sdk: Int): String {
        // Build.VERSION.RELEASE describes only the running device, so every other level falls back
        // to the bare form: on a device at SDK 29, 28 gives "API 28".
        val release = if (sdk == Build.VERSION.SDK_INT) Build.VERSION.RELEASE else null
        return if (release != null) "Android $release (API $sdk)" else "API $sdk"
    }

    /** The processor name from "key: value" lines of /proc/cpuinfo; Build.HARDWARE when none. */
    @JvmStatic
    fun formatCpuInfo(info: List<String>): String {
        // Keys are tried in this order over all lines, so a "Hardware" line wins even when a
        // "model name" line comes before it. Keys match case-insensitively.
        for (key in arrayOf("Hardware", "model name", "Processor")) {
            for (line in info) {
                // limit = 2 keeps colons inside the value. A line without a colon yields one part
                // and is skipped, as is a blank value.
                val parts = line.split(":", limit = 2)
                if (parts.size == 2 && parts[0].trim().equals(key, true) && parts[1].isNotBlank()) {
                    return parts[1].trim()
                }
            }
        }
        // Reached when no key has a non-blank value, which includes an empty list.
        return Build.HARDWARE
    }

    /** A screen diagonal in inches: 6.06 gives "6.1 inch". */
    @JvmStatic
    fun inch(size: Number): String = DecimalFormat("0.0").format(size.toDouble()) + " inch"

    /** Height first, then width: (2340, 1080) gives "2340 x 1080". */
    @JvmStatic
    fun resolution(height: Number, width: Number): String = "${height.toInt()} x ${width.toInt()}"

    /** Horizontal and vertical density: (409.4, 411.0) gives "409 x 411 dpi". */
    @JvmStatic
    fun dpi(xdpi: Number, ydpi: Number): String = "${xdpi.toInt()} x ${ydpi.toInt()} dpi"

    /** A battery capacity in mAh. */
    @JvmStatic
    fun formatBatCapacity(capacity: Number): String = "${capacity.toInt()} mAh"

    /** The battery technology, "-" when the broadcast gave none. */
    @JvmStatic
    fun formatTechnology(technology: String?): String = if (technology.isNullOrBlank()) "-" else technology

    /** A BatteryManager health code as a word. */
    @JvmStatic
    fun formatHealth(health: Int): String = when (health) {
        // Any code not listed, BATTERY_HEALTH_UNKNOWN included, falls to "Unknown".
        BatteryManager.BATTERY_HEALTH_GOOD -> "Good"
        BatteryManager.BATTERY_HEALTH_OVERHEAT -> "Overheat"
        BatteryManager.BATTERY_HEALTH_DEAD -> "Dead"
        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "Over voltage"
        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "Failure"
        BatteryManager.BATTERY_HEALTH_COLD -> "Cold"
        else -> "Unknown"
    }

    /** A voltage in millivolts as volts: 4123 gives "4.12 V". */
    @JvmStatic
    fun formatVoltage(voltage: Int): String = String.format(Locale.US, "%.2f V", voltage / 1000f)
}

/*
 * The Java screens call the functions below through this file's class, FormatHelper; the Kotlin
 * files name the DisplayFormatter object FormatHelper in their imports.
 */

/** kHz with its unit: 1800000 gives "1.80GHz". */
fun formatFrequency(kHz: Long): String = DisplayFormatter.formatFreq(kHz) + "Hz"

/** The diagonal in inches: 6.08 gives "6.1 inch". */
fun formatScreenSize(inches: Double): String = DisplayFormatter.inch(inches)

/** Width and height in pixels: 1080 and 2340 give "1080 x 2340". */
fun formatResolution(width: Int, height: Int): String = "$width x $height"

/** 480 and 3.0 give "480 dpi (3.0x)". */
fun formatDensity(densityDpi: Int, density: Float): String =
    String.format(Locale.US, "%d dpi (%.1fx)", densityDpi, density)

/** The Android release of an SDK level, as DisplayFormatter names it. */
fun formatSystemName(sdk: Int): String = DisplayFormatter.formatVersion(sdk)

/** The label of the bar at [index] of a chart whose first bar stands for [start]: (8, 3) gives 11. */
fun shiftedIndex(start: Long, index: Int): Long = start + index

/** A chart's grid value as its label: 150 gives "150". */
fun formatValue(value: Int): String = value.toString()
