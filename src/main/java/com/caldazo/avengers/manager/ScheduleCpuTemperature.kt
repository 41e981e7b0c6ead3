/*
 * Reads the CPU temperature, estimating it when no reading exists, and passes it to the
 * temperature history.
 */
package com.caldazo.avengers.manager

import kotlin.math.roundToInt

suspend fun scheduleCpuTemperature(): Int {
  val rawTemp = DeviceManager.readTemperature()
  // -1000 means no reading; fall back to an estimate
  val cpuTemp = if (rawTemp != -1000) {
    rawTemp
  } else {
    val base = DeviceManager.cpuState.temperature
    // E.g. fallback 350 and base 40 give 35 + 40 = 75.
    val fallback = DeviceManager.read_fallback_temperature()
    (fallback * 10f / 100f + base).roundToInt()
  }

  DeviceManager.addToHistory(cpuTemp, DeviceManager.cpuTempHistory)

  return cpuTemp
}
