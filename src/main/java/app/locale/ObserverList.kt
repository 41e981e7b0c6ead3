package app.locale

import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData

/**
 * Keeps observable/observer pairs so that all of them can be detached at once.
 */
class ObserverList {
    @JvmField
    val observers = ArrayList<Pair<LiveData<Any>, Observer<in Any>>>()

    fun removeAllObservers() {
        // The list is cleared only after the loop, because removing entries while iterating an
        // ArrayList throws ConcurrentModificationException.
        for (p in observers) {
            @Suppress("UNCHECKED_CAST")
            val observable = p.first as LiveData<Any>
            val observer = p.second
            observable.removeObserver(observer)
        }
        observers.clear()
    }
}
