/*
 * Turns raw numbers into display strings: byte counts, lists of frequencies and temperatures. The
 * temperature helpers consult AppPrefs.isTempCelsius on every call, so their output follows the
 * current setting, and both render -1000 as a dash instead of a number.
 */
package app.presenter

import app.util.ViewUtils
import java.text.DecimalFormat

object ValueFormatter {
    @Suppress("unused")
    fun formatSize(bytes: Long): String {
        // Only -1000 is special-cased here; other negatives fall to the "0 KB" branch below.
        if (bytes == (-1000).toLong()) return "-"
        val file_size = bytes.toDouble()
        val df = DecimalFormat("0.00")
        // Units step by 1024, so 1536 bytes gives "1.50 KB".
        val size_kb: Float = 1024.0f
        val size_mb = size_kb * size_kb
        val size_gb = size_mb * size_kb
        val string_builder = StringBuilder()
        return when {
            // The comparisons are strict: exactly 1024 bytes prints "1024 B", not "1.00 KB".
            file_size <= 0 -> string_builder.append("0 KB").toString()
            file_size > size_gb -> string_builder.append(df.format(file_size / size_gb)).append(" GB").toString()
            file_size > size_mb -> string_builder.append(df.format((file_size / size_mb))).append(" MB").toString()
            file_size > size_kb -> string_builder.append(df.format((file_size / size_kb))).append(" KB").toString()
            else -> string_builder.append(file_size.toInt()).append(" B").toString()
        }
    }

    fun summarizeMaxFreqs(maxs: List<Number>): String {
        return if (maxs.isEmpty()) "" else {
            // Counts how many inputs format to the same text, so [1800000, 1800000, 2400000] gives
            // 2 x 1.80 GHz and 1 x 2.40 GHz.
            val summary = HashMap<String, Int>()
            maxs.forEach {
                val current = formatFreq(it.toLong())
                val occurs: Int? = summary[current]
                summary[current] = if (occurs == null) 1 else occurs + 1
            }
            val freqBuilder = StringBuilder()
            var index = 0
            // The groups follow HashMap iteration order, not the order of the input.
            summary.forEach {
                freqBuilder.append("${it.value} x ${it.key}")
                if (index != summary.size - 1) freqBuilder.append(", ")
                index++
            }
            freqBuilder.toString()
        }
    }

    fun formatFreq(freq: Long): String {
        // Below one million the value is divided by 1000 with integer division (800000 gives "800
        // MHz"); above it, 1800000 gives "1.80 GHz".
        return if ((freq < 1000000)) "${freq / 1000} MHz"
        else ViewUtils.concat(DecimalFormat("0.00").format(freq.toDouble() / 1E06f), " GHz")
    }

    @JvmStatic
    fun formatTemp(tempCelsius: Int): String {
        val isCelsius = AppPrefs.isTempCelsius()
        // Fahrenheit is computed as C * 1.8 + 32 and truncated, so 31 gives 87.8 and prints
        // "87°F".
        return if (isCelsius) if (tempCelsius == -1000) "-°C" else "$tempCelsius°C"
        else {
            return if (tempCelsius == -1000) "-°F"
            else "${(tempCelsius * 1.8 + 32).toLong()}°F"
        }
    }

    fun formatTempValue(temp: Int): String {
        return if (AppPrefs.isTempCelsius()) {
            when (temp) {
                -1000 -> "-"
                else -> "$temp"
            }
        } else {
            // Uses the same conversion as formatTemp but without a unit, e.g. 30 gives "86".
            when (temp) {
                -1000 -> "-"
                else -> "${(temp * 1.8 + 32).toLong()}"
            }
        }
    }
}
