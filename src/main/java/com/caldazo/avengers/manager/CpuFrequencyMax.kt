package com.caldazo.avengers.manager

suspend fun DeviceManager.cpuFrequencyMax(): ArrayList<String> {
    // An empty list means not yet read, so zero cores rereads every call.
    if (cpuMaxFreqs.isNotEmpty()) return cpuMaxFreqs
    cpuMaxFreqs = ArrayList<String>().apply {
        for (i in 0 until cpuCoreCount()) {
            add(readSysFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq"))
        }
    }
    return cpuMaxFreqs
}
