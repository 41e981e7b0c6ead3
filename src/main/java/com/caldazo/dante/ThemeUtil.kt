/*
 * Looks up a colour resource through ContextCompat.getColor for a given context.
 */
package com.caldazo.dante

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour lookups for the home screen. */
object ThemeUtil {

    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
