/*
 * Forwards string-set reads to PrefsHelper; getInstance gives Java callers the object itself.
 */
package com.caldazo.avengers.config

import com.caldazo.walkr.util.PrefsHelper

/** The oldest screens' preferences, in the app's preference store. */
object Settings {

    @JvmStatic
    fun getInstance(): Settings = this

    /** The set saved under [key]; empty when none is saved. */
    fun getStringSet(key: String): Set<String> = PrefsHelper.getStringSet(key)
}
