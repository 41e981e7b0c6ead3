package com.caldazo.avengers.manager

/**
 * Reads once; later calls reuse the cached value, which updateCpuInfo overwrites.
 */
private suspend fun currentCpuTemp(): Int {
    // -1000 means the temperature has not been read yet
    if (CpuInfoManager.currentTemp == -1000) CpuInfoManager.currentTemp = CpuInfoManager.readCurrentTemp()
    return CpuInfoManager.currentTemp
}
