package com.caldazo.boat.manager

suspend fun updateCpuInfo(temp: Int, freqs: List<Int>) {
    updateCpuTemp(temp)
    updateCpuFreqs(freqs)

    // Both updates finish before any listener runs; each listener gets temperature before
    // frequencies.
    listeners.forEach {
        it.onCpuTempChanged(temp)
        it.onCpuFreqsChanged(freqs)
    }
}
