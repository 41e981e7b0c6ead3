/*
 * Keeps one colour int in memory for the process; only onColorChanged writes it, and it is 0 again
 * after a restart.
 */
package com.caldazo.avengers.manager

/** The colour picked in ColorActivity. */
object ColorManager {

    /** The current colour, 0 until one is picked. */
    @JvmStatic
    var currentColor: Int = 0
        private set

    @JvmStatic
    fun onColorChanged(color: Int) {
        currentColor = color
    }
}
