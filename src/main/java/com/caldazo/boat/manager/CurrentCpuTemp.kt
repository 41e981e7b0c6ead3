package com.caldazo.boat.manager

/**
 * Reads nothing itself; returns the last stored temperature.
 */
suspend fun currentCpuTemp() = cpuTemp
