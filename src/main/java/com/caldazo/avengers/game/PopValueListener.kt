/*
 * PopValue calls this with the picked value. It maps the option index to a preference key, saves
 * the value under the package name plus that key, and shows the number.
 */
package com.caldazo.avengers.game

import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.walkr.theme.ThemeTextView

/**
 * Receives the value picked in PopValue for one option of a game (0 ringtone, 1 media volume,
 * 2 brightness), saves it under the game's package and shows it in the option's text.
 */
class PopValueListener(val packageName: String, val textView: ThemeTextView, val index: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Any index other than 0 or 1 falls to the brightness key; package x.y with index 1 saves
        // under x.ymedia_value.
        val key = when (index) {
            0 -> "ringtone_value"
            1 -> "media_value"
            else -> "brightness_value"
        }
        // If the store is not open, nothing is saved, but the text is still updated.
        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, packageName + key, value) }
        textView.text = value.toString()
    }
}
