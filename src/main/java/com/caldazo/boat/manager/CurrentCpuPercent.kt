package com.caldazo.boat.manager

/**
 * Reads nothing itself; returns whatever value was last stored.
 */
suspend fun currentCpuPercent(): Int {
    return cpuPercent
}
