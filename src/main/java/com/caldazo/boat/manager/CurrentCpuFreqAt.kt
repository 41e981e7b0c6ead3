package com.caldazo.boat.manager

/**
 * Yields -1000 instead of null when cpuFreqs is unset.
 */
suspend fun currentCpuFreq(index: Int) = cpuFreqs?.get(index) ?: -1000
