package com.caldazo.avengers.helper

/** Byte counts as the memory boost sheet shows them. */
object SizeFormatter {

    /** Number and unit: 3 * 1024 * 1024 * 1024 gives "3.0 GB". */
    @JvmStatic
    fun formatSize(size: Long): String = DisplayFormatter.formatCapacity(size)
}
