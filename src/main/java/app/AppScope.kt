/*
 * One scope for the whole process; its coroutines start on the Android main thread unless they
 * switch dispatcher.
 */
package app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide coroutine scope of the older screens, widgets and presenters. Work launched
 * here is not tied to any screen; one failed job does not cancel the others.
 */
object AppScope {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
