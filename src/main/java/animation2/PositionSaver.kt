/*
 * A Runnable that stores a floating window's position. It writes posX and posY into the shared
 * preferences under the window title with "_x" and "_y" appended. Each value is written through
 * apply().
 */
package animation2

import app.presenter.AppPrefs as PrefsStore
import com.caldazo.avengers.floating.window.FloatingView2

/**
 * The coordinates are captured when the runnable is built, so it saves that position even if the
 * window moves before run() executes.
 */
class PositionSaver(val window: FloatingView2, val posX: Int, val posY: Int) : Runnable {
    override fun run() {
        val key = window.title
        val keyX = "${key}_x"
        // If the preference store is null, the x value is silently not saved.
        val prefsX = PrefsStore.preferences
        // Each coordinate gets its own editor and apply() call. apply() queues the write
        // asynchronously rather than blocking the caller.
        if (prefsX != null) {
            val editor = prefsX.edit()
            editor.putInt(keyX, posX)
            editor.apply()
        }
        // The y coordinate is stored under the same title prefix with "_y" appended.
        val keyY = "${key}_y"
        // The store is null-checked again. The y write is skipped independently of the x write.
        val prefsY = PrefsStore.preferences
        if (prefsY != null) {
            val editor = prefsY.edit()
            editor.putInt(keyY, posY)
            editor.apply()
        }
    }
}
