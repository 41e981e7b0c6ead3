package com.caldazo.walkr.presenter

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import app.locale.ObserverList
import com.caldazo.avengers.floating.presenter.PresenterCallback
import com.caldazo.walkr.base.FlowCollectorAdapter
import app.battery.ActionDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Model
import base.BasePresenter

/**
 * Presenter binds a model to its view and keeps the observers and jobs it starts for cleanup.
 */
abstract class Presenter {

    /**
     * Set by PresenterHost.addPresenter; observing before that throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("view")
    lateinit var view: View
    @get:JvmName("pContext")
    lateinit var pContext: PresenterContext

    /** The bound view, as the presenters also name it. */
    val rootView: View
        get() = view

    fun getView(): View = view

    fun getPContext(): PresenterContext = pContext

    val host: PresenterContext
        get() = pContext

    /** Finds the bound view's children, as the older presenters call it (binder.find(id)). */
    @JvmField
    val binder = BasePresenter.ViewHelper { view }

    val liveDataBindings = ArrayList<ObserverList>()
    val jobs = ArrayList<Job>()

    // The function to actually operate the view
    abstract fun bind(model: Model?)

    // Extension bind for use with suspended functions
    open suspend fun suspendBind() {
        withContext(Dispatchers.Default) {}
    }

    // When the presenter is unbound, do some clean jobs
    open fun onUnbind() {}

    // Listen for livedata changes for easy view unbind
    fun <T> observe(liveData: LiveData<T>, observer: Observer<in T>) {
        val owner = pContext.lifecycleOwner()!!
        val list = ObserverList()
        // Recorded before observing so unbindAll can remove this observer later.
        liveDataBindings += list
        val wrapper = PresenterCallback(8, ActionDispatcher(5, observer))
        list.removeAllObservers()
        liveData.observe(owner, wrapper)
        // The LiveData and wrapper are kept as a pair so the same wrapper can later be detached
        // from that LiveData.
        @Suppress("UNCHECKED_CAST")
        list.observers.add(Pair(liveData as LiveData<Any>, wrapper as Observer<in Any>))
    }

    // Listen for flow changes for easy view unbind
    fun <T> observeFlow(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
        val job = pContext.scope.launch {
            // Collection runs only while the owner is at least STARTED, and restarts each time it
            // returns to STARTED.
            pContext.lifecycleOwner()!!.repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect(FlowCollectorAdapter(7, observer))
            }
        }
        // Kept so unbindAll can cancel the collection.
        jobs += job
    }

    // Listen for flow changes for easy view unbind
    fun <T> observeFlow(event: Flow<T>, observer: (T) -> Unit) {
        val job = pContext.scope.launch {
            pContext.lifecycleOwner()!!.repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect(FlowCollectorAdapter(8, observer))
            }
        }
        jobs += job
    }

    // Emit a value to the flow from the presenter's scope
    fun <T> emit(event: MutableSharedFlow<T>, value: T) {
        // This launch is not added to jobs, so unbindAll does not cancel it.
        pContext.scope.launch {
            event.emit(value)
        }
    }
}
