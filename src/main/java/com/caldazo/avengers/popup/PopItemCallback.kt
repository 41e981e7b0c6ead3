package com.caldazo.avengers.popup

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.view.RoundImageView
import kotlinx.coroutines.launch

/**
 * Type 0 expects a RoundImageView and loads the icon; any other type expects a TextView and loads
 * the name. A mismatched view fails the cast.
 */
class PopItemCallback(val type: Int, val app: PopApp, val manager: AppInfo) : (View) -> Unit {
    override fun invoke(view: View) {
        when (type) {
            // Runs in the context's lifecycle scope, so app.context must be a LifecycleOwner and
            // the load stops when it is destroyed.
            0 -> (view as RoundImageView).apply {
                (app.context as LifecycleOwner).lifecycleScope.launch {
                    app.bindIcon(this@apply, manager)
                }
            }
            else -> (view as TextView).apply {
                (app.context as LifecycleOwner).lifecycleScope.launch {
                    app.bindName(this@apply, manager)
                }
            }
        }
    }
}
