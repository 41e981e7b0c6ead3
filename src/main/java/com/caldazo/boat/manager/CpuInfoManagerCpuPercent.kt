package com.caldazo.boat.manager

import kotlin.ranges.coerceAtMost

suspend fun CpuInfoManager.cpuPercent(): Int {
    val freqs = cpuFreqList()
    if (freqs.isEmpty()) {
        return 50
    }

    var percent = 0
    repeat(cpuCoreCount()) {
        // Per-core share, e.g. 1200000 of 2400000 adds 50; integer division truncates.
        percent += freqs[it] * 100 / cpuMaxFreq(it)
    }

    return (percent / cpuCoreCount()).coerceAtMost(100)
}
