/*
 * Base for fragments that inflate a layout chosen by the subclass, store the inflated view in
 * root, then call initViews, in that order. It also offers lifecycle-bound helpers that collect
 * flows into an ActionDispatcher or emit into a shared flow.
 */
package com.caldazo.walkr.base

import app.battery.ActionDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseFragment : Fragment() {

    fun observeFlow(
        event: SharedFlow<Any?>,
        func: ActionDispatcher,
    ) {
        // Collection runs only while the fragment is at least STARTED. It is cancelled on stop and
        // restarted on start, so values emitted meanwhile reach func only if the flow replays
        // them.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect {
                    func.invoke(it)
                }
            }
        }
    }

    fun observeFlow(
        event: StateFlow<Any?>,
        func: ActionDispatcher,
    ) {
        // On each restart a StateFlow hands its current value straight to func again.
        lifecycleScope.launch {
            // A StateFlow is collected as a plain Flow.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (event as Flow<Any?>).collect {
                    func.invoke(it)
                }
            }
        }
    }

    fun emit(
        event: MutableSharedFlow<Any?>,
        value: Any?,
    ) {
        lifecycleScope.launch {
            event.emit(value)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    final override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Set before initViews, because subclasses read root there.
        root = view
        initViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()
    lateinit var root: View
}
