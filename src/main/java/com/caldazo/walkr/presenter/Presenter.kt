package com.caldazo.walkr.presenter

import android.view.View
import androidx.core.view.r_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import app.locale.ObserverList
import com.caldazo.avengers.floating.presenter.PresenterCallback
import com.caldazo.walkr.base.FlowCollectorAdapter
import app.battery.ActionDispatcher
import kotlinx.coroutines.D_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.M0_2
import kotlinx.coroutines.flow.z0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Model

/**
 * Presenter binds a model to its view and keeps the observers and jobs it starts for cleanup.
 */
abstract class Presenter {

    /**
     * Set by PresenterHost.addPresenter; observing before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    lateinit var pContext: r_2

    val liveDataBindings = ArrayList<ObserverList>()
    val jobs = ArrayList<Job>()

    // The function to actually operate the view
    abstract fun bind(model: Model)

    // Extension bind for use with suspended functions
    open suspend fun suspendBind() {
        withContext(D_2.b) {}
    }

    // When the presenter is unbound, do some clean jobs
    open fun onUnbind() {}

    // Listen for livedata changes for easy view unbind
    fun <T> observeLiveData(liveData: LiveData<T>, observer: Observer<in T>) {
        val owner = pContext.a()
        val list = ObserverList()
        // Recorded before observing so unbindAll can remove this observer later.
        liveDataBindings += list
        val wrapper = PresenterCallback(8, ActionDispatcher(5, observer))
        list.removeAllObservers()
        liveData.observe(owner, wrapper)
        // The LiveData and wrapper are kept as a pair so the same wrapper can later be detached
        // from that LiveData.
        list.observers.add(Pair(liveData, wrapper))
    }

    // Listen for flow changes for easy view unbind
    fun <T> observeFlow(event: z0_2<T>, observer: (T) -> Unit) {
        val job = pContext.e().launch {
            // Collection runs only while the owner is at least STARTED, and restarts each time it
            // returns to STARTED.
            pContext.a().repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect(FlowCollectorAdapter(7, observer))
            }
        }
        // Kept so unbindAll can cancel the collection.
        jobs += job
    }

    // Listen for flow changes for easy view unbind
    fun <T> observeFlow(event: M0_2<T>, observer: (T) -> Unit) {
        val job = pContext.e().launch {
            pContext.a().repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect(FlowCollectorAdapter(8, observer))
            }
        }
        jobs += job
    }

    // Emit a value to the flow from the presenter's scope
    fun <T> emit(event: z0_2<T>, value: T) {
        // This launch is not added to jobs, so unbindAll does not cancel it.
        pContext.e().launch {
            event.emit(value)
        }
    }
}
