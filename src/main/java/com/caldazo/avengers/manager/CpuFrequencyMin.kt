package com.caldazo.avengers.manager

suspend fun DeviceManager.cpuFrequencyMin(): ArrayList<String> {
    // An empty list means not yet read, so zero cores rereads every call.
    if (cpuMinFreqs.isNotEmpty()) return cpuMinFreqs
    cpuMinFreqs = ArrayList<String>().apply {
        for (i in 0 until cpuCoreCount()) {
            add(readSysFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq"))
        }
    }
    return cpuMinFreqs
}
