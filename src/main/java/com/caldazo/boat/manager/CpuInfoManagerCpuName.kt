package com.caldazo.boat.manager

import java.io.BufferedReader
import java.io.FileReader

suspend fun CpuInfoManager.cpuName(): String {
    var cpuName = ""
    try {
        val fr = FileReader("/proc/cpuinfo")
        val br = BufferedReader(fr)
        // Scans the whole file, so the last Hardware line wins; empty string if none or on error.
        for (line in br.lineSequence()) {
            val parts = line.split(":\\s+".toRegex(), 2).toTypedArray()
            if (parts.size > 1) {
                if (parts[0].trim { it <= ' ' }.equals("Hardware", ignoreCase = true)) {
                    cpuName = parts[1].trim { it <= ' ' }
                }
            }
        }
        fr.close()
        br.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return cpuName
}
