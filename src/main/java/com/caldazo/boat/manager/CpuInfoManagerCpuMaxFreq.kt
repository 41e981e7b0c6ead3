package com.caldazo.boat.manager

/**
 * One entry per core; index i holds core i's cached max frequency.
 */
suspend fun CpuInfoManager.cpuMaxFreq(): List<Int> {
    val list = mutableListOf<Int>()
    repeat(cpuCoreCount()) {
        list.add(cpuMaxFreq(it))
    }
    return list
}
