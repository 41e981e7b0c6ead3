package com.caldazo.avengers.manager

suspend fun DeviceManager.cpuFrequencyCur(): ArrayList<String> {
    // An empty list means not yet read, so zero cores rereads every call.
    if (cpuCurFreqs.isNotEmpty()) return cpuCurFreqs
    cpuCurFreqs = ArrayList<String>().apply {
        for (i in 0 until cpuCoreCount()) {
            add(readSysFile("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq"))
        }
    }
    return cpuCurFreqs
}
