/*
 * Attaches presenters to one view, stores them in a list under key 0 of a SparseArray, binds a
 * model to each and tears them down. addPresenter must come first, since it sets the view and
 * pContext that bind and the launch read. unbindAll removes observers, cancels jobs, clears both
 * lists, then calls onUnbind.
 */
package com.caldazo.walkr.presenter

import android.util.SparseArray
import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import app.model.Model

// Manages the presenters bound to a view
class PresenterHost(val view: View) {
    val presenters = SparseArray<PresenterList>()

    fun addPresenter(presenter: Presenter) {
        presenter.view = view
        presenter.pContext = PresenterContext(view, 1)
        // Key 0 is the only key used here; the first add creates the list.
        val list = presenters[0]
        if (list == null) {
            presenters.put(0, PresenterList(presenter))
        } else {
            list.items.add(presenter)
        }
    }

    fun add(presenter: Presenter) = addPresenter(presenter)

    fun bindModel(model: Model) {
        for (i in 0 until presenters.size()) {
            presenters.valueAt(i).items.forEach {
                it.bind(model)
                // A null owner fails this is-check, so suspendBind is skipped.
                if (it.pContext.lifecycleOwner() is LifecycleOwner) {
                    it.pContext.scope.launch {
                        it.suspendBind()
                    }
                }
            }
        }
    }

    fun unbindAll() {
        for (i in 0 until presenters.size()) {
            presenters.valueAt(i).items.forEach {
                it.liveDataBindings.forEach { list ->
                    list.removeAllObservers()
                }
                it.liveDataBindings.clear()
                it.jobs.forEach { job ->
                    job.cancel(null)
                }
                it.jobs.clear()

                it.onUnbind()
            }
        }
    }
}
