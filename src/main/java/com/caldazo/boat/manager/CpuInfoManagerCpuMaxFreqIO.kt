package com.caldazo.boat.manager

suspend fun CpuInfoManager.cpuMaxFreqIO(num: Int): Int {
    val maxString = "/sys/devices/system/cpu/cpu$num/cpufreq/cpuinfo_max_freq"
    val firstLine = readFileLine(maxString)
    if (firstLine != null) {
        // Unparsable text gives -1000, which stays negative, so cpuMaxFreq reads again next call.
        return try { firstLine.toInt() } catch (e: Exception) { -1000 }
    } else {
        // Fall back to the first core whose max frequency can be read
        repeat(cpuCoreCount()) {
            val backup = "/sys/devices/system/cpu/cpu$it/cpufreq/cpuinfo_max_freq"
            val line = readFileLine(backup)
            if (line != null) {
                try {
                    return line.toInt()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    // No core's file could be parsed.
    return -1000
}
