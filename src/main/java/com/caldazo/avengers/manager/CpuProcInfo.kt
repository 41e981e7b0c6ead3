package com.caldazo.avengers.manager

suspend fun DeviceManager.cpuProcInfo(): String {
    // A blank read is not kept, so the file is read again next call.
    if (cpuInfo.isBlank()) {
        cpuInfo = readFile("/proc/cpuinfo")
    }
    return cpuInfo
}
