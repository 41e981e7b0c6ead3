package com.caldazo.boat.manager

/**
 * Never returns null: an unset cpuFreqs gives a new empty list.
 */
suspend fun currentCpuFreq() = cpuFreqs ?: arrayListOf()
