package com.caldazo.boat.manager

/**
 * Cached after the first read; an empty result is read again next call.
 */
suspend fun currentCpuName(): String {
    if (cpuName.isEmpty()) {
        cpuName = readCpuName()
    }
    return cpuName
}
