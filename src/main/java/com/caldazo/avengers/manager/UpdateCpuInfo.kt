/*
 * Stores the new temperature and frequencies in CpuInfoManager, then tells each listener,
 * temperature first.
 */
package com.caldazo.avengers.manager

private suspend fun updateCpuInfo(temp: Int, freqs: List<Int>) {
    CpuInfoManager.currentTemp = temp
    CpuInfoManager.freqs = freqs
    CpuInfoManager.listeners.forEach { listener ->
        listener.onTempChanged(temp, true)
        listener.onFreqsChanged(freqs)
    }
}
