/*
 * Returns a CPU temperature from the first readable thermal-zone file, otherwise estimates it from
 * battery temperature and CPU load, then scales either result when shouldConvert() allows.
 */
package com.caldazo.boat.manager

import settings.TempSettings
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

suspend fun CpuInfoManager.cpuTemp(): Int {
    // -1000 means no reading yet; the loop and the fallback both test for it.
    var temp = -1000
    val paths = tempZonePaths()
    for (path in paths) {
        val zoneFile = File(path)
        if (!zoneFile.exists()) {
            continue
        }
        try {
            val fileReader = FileReader(zoneFile)
            val reader = BufferedReader(fileReader)
            val readline = reader.readLine()
            reader.close()
            fileReader.close()
            // A non-numeric or empty file makes this throw, so the catch moves on to the next
            // path.
            temp = readline.toInt()
            temp = adjustTemp(temp)
            if (temp != -1000) {
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    if (temp == -1000) {
        // No thermal zone could be read: estimate from battery temperature and CPU load
        temp = BatInfoManager.batteryInfo.temperature + 5 * cpuLoadPercent() / 100
        // With battery 30 and load 60, the estimate is 30 + 300/100 = 33.
        if (shouldConvert()) {
            temp = (temp * TempSettings.tempScale()).toInt()
        }
    } else {
        if (shouldConvert()) {
            return (temp * TempSettings.tempScale()).toInt()
        }
    }

    return temp
}
