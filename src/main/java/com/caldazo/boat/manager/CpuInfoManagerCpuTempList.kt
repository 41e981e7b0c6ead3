package com.caldazo.boat.manager

suspend fun CpuInfoManager.cpuTempList(): List<Int> {
    // Reads only on first call; later calls return the same list.
    if (tempList().isEmpty()) {
        tempList().add(readCpuTemp())
    }
    return tempList()
}
