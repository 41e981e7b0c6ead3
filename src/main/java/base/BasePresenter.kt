package base

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import model.ListItem

/**
 * Presenter of the older list screens: binder.ViewBinder attaches it to its root view and hands it
 * a ListItem; unbind undoes what bind registered.
 */
abstract class BasePresenter {

    lateinit var rootView: View

    /** The context the presenter works in: its view's context, the application and a scope. */
    val env: Env by lazy { Env(rootView) }

    /** Click wiring of the root view. */
    val viewHelper: ViewHelper by lazy { ViewHelper(rootView) }

    abstract fun bind(data: ListItem)

    open fun unbind() {}

    class Env(private val view: View) {
        val context: Context
            get() = view.context
        val appContext: Context
            get() = view.context.applicationContext
        val applicationContext: Context
            get() = appContext

        /** The lifecycle scope of the view's owner; a main-thread scope where there is none. */
        val scope: CoroutineScope by lazy {
            (view.context as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        }
    }

    class ViewHelper(private val view: View) {
        fun bind(listener: View.OnClickListener) {
            view.setOnClickListener(listener)
        }
    }
}
