/*
 * Both methods lock the object, so a copy is never taken halfway through a trim.
 */
package com.caldazo.avengers.manager

/**
 * The temperature readings MarvelService hands on while it runs: kind 0 the CPU, kind 1 the
 * battery. The latest [MAX_SAMPLES] of each kind are kept, oldest first.
 */
object SensorRecorder {

    const val MAX_SAMPLES = 120

    /**
     * Index 0 holds CPU readings and index 1 battery readings; any other kind throws
     * ArrayIndexOutOfBoundsException.
     */
    private val samples = arrayOf(ArrayList<Int>(), ArrayList<Int>())

    @Synchronized
    fun record(value: Int, kind: Int) {
        val list = samples[kind]
        list.add(value)
        // When the 121st value arrives, the oldest at index 0 is dropped, keeping the window at
        // 120.
        if (list.size > MAX_SAMPLES) list.removeAt(0)
    }

    /** A copy of the kept readings of [kind]. */
    @Synchronized
    fun samples(kind: Int): List<Int> = ArrayList(samples[kind])
}
