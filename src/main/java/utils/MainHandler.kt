/*
 * Bound to the main Looper whichever thread first touches the object.
 */
package utils

import android.os.Handler
import android.os.Looper

/**
 * The handler on the main thread, for posting UI work from background code.
 */
object MainHandler {
    val handler = Handler(Looper.getMainLooper())
}
