/*
 * One function object with three unrelated behaviours chosen by kind. Each branch casts its two
 * arguments to the types it expects, and a failed cast throws.
 */
package app.settings

import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeSwitch
import kotlin.coroutines.CoroutineContext

class TemperatureToggle(private val kind: Int) : (Any?, Any?) -> Any {
    // 0: temperature unit switch, 1: context description join, else: coroutine context merge
    override fun invoke(first: Any?, second: Any?): Any {
        return when (kind) {
            0 -> {
                first as ThemeSwitch
                // Stores the negation of the switch state, so a checked switch writes false under
                // key_temp_celsius. Every AppManager listener is notified even when prefs is null
                // and nothing was written.
                val celsius = !(second as Boolean)
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    ViewUtils.putBooleanPref(prefs, "key_temp_celsius", celsius)
                }
                for (listener in AppManager.listeners) {
                    listener.onDone()
                }
                Unit
            }
            // Works as a fold step: starting from "" and folding a then b gives "a, b", with no
            // leading separator.
            1 -> (first as String).let { if (it.isEmpty()) second.toString() else "$it, $second" }
            else -> {
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                acc + element
            }
        }
    }
}
