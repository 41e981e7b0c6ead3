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
import kotlinx.coroutines.flow.A0_2
import kotlinx.coroutines.flow.E0_2
import kotlinx.coroutines.flow.M0_2
import kotlinx.coroutines.flow.z0_2
import kotlinx.coroutines.launch

/**
 * Subclasses supply a layout id and initViews, and root is assigned before initViews runs.
 */
abstract class BaseFragment : Fragment() {

    fun observeFlow(
        event: E0_2,
        func: ActionDispatcher,
    ) {
        lifecycleScope.launch {
            // Collects only while at least STARTED. Collection is cancelled on stop and restarted
            // on the next start, so func never runs while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect {
                    func(it)
                }
            }
        }
    }

    fun observeFlow(
        event: A0_2,
        func: ActionDispatcher,
    ) {
        lifecycleScope.launch {
            // event must also be an M0_2, or the cast throws.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (event as M0_2).collect {
                    func(it)
                }
            }
        }
    }

    fun emit(
        event: z0_2,
        value: Any?,
    ) {
        // Runs in lifecycleScope, so a pending emit is cancelled when the lifecycle is destroyed.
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

    final override fun z(
        view: View,
    ) {
        // Must precede initViews, which reads root in subclasses such as BaseListFragment.
        root = view
        initViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()
    lateinit var root: View
}
