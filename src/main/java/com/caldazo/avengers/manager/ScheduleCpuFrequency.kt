package com.caldazo.avengers.manager

suspend fun scheduleCpuFrequency(): ArrayList<Long> {
  val frequencies = ArrayList<Long>()
  var total = 0L

  // Per-core frequencies from individual core files.
  val numCores = DeviceManager.cpuCount()
  // Cores are numbered from zero, so this reads cpu0 through cpu(numCores-1).
  for (cpu in 0..numCores - 1) {
    val curPath = "/sys/devices/system/cpu/cpu$cpu/cpufreq/scaling_cur_freq"
    val freq = DeviceManager.readLong(curPath)
    frequencies.add(freq)
    total += freq
  }

  // Reference total, used only for the overall load percentage.
  val rawFrequencies = DeviceManager.read_cpu_frequencies()
  val trueTotal = rawFrequencies.sumOf { it }

  // Skipped when the reference total is zero. Example: 1,200,000 against 2,400,000 records 50.
  if (trueTotal > 0) {
    DeviceManager.addToHistory((total.toDouble() / trueTotal * 100).toInt(), DeviceManager.cpuFreqHistory)
  }

  return frequencies
}
