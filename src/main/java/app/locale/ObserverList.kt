package app.locale

import androidx.lifecycle.Observer
import androidx.lifecycle.z_2

/**
 * Keeps observable/observer pairs so that all of them can be detached at once.
 */
class ObserverList {
    @JvmField
    val observers = ArrayList<Pair<z_2<Any>, Observer<in Any>>>()

    fun removeAllObservers() {
        // The list is cleared only after the loop, because removing entries while iterating an
        // ArrayList throws ConcurrentModificationException.
        for (p in observers) {
            @Suppress("UNCHECKED_CAST")
            val observable = p.first as z_2<Any>
            val observer = p.second
            observable.e(observer)
        }
        observers.clear()
    }
}
