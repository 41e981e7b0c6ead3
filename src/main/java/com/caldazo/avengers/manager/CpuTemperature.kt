package com.caldazo.avengers.manager

// Falls back to the battery temperature while no CPU reading is cached
suspend fun DeviceManager.cpuTemperature() = if (cpuTempList.isEmpty()) batteryInfo.temperature else cpuTempList[cpuTempList.size - 1]
