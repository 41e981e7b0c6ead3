package com.caldazo.boat.manager

suspend fun CpuInfoManager.cpuMaxFreq(num: Int): Int {
    // Cache is sized on first call from the current core count.
    if (maxFreqCache.isEmpty()) {
        repeat(cpuCoreCount()) {
            maxFreqCache.add(-1000)
        }
    }
    // A negative entry means the value has not been read yet
    if (maxFreqCache[num] < 0) {
        maxFreqCache[num] = cpuMaxFreqIO(num)
    }
    return maxFreqCache[num]
}
