package com.caldazo.boat.manager

/**
 * Passes through the list from cpuFreqPercents unchanged.
 */
suspend fun CpuInfoManager.cpuFreqPercent(): List<Int> = cpuFreqPercents()
