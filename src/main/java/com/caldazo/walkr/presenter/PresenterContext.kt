/*
 * Wraps the context of a presenter's view. It walks the chain of base contexts to find the
 * FragmentActivity, lifecycle owner and view model store behind it. The coroutine scope follows
 * the owner's lifecycle when there is one, and otherwise is a main-thread scope kept by this
 * object. Each value is exposed both as a property and as functions, so Kotlin and Java callers
 * can both reach it.
 */
package com.caldazo.walkr.presenter

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The context a presenter works in: the context of its view, the activity that shows the view,
 * and the lifecycle and coroutine scope its observers and jobs follow.
 */
class PresenterContext(val view: View, val kind: Int) : ContextWrapper(view.context) {

    /**
     * Renamed on the JVM so this getter does not clash with getContext() below.
     */
    @get:JvmName("viewContext")
    val context: Context
        get() = view.context

    fun context(): Context = context

    fun getContext(): Context = context

    val appContext: Context
        get() = applicationContext

    /** The activity showing the view; throws when the view is not in a FragmentActivity. */
    @get:JvmName("viewActivity")
    val activity: FragmentActivity
        get() = find(FragmentActivity::class.java)
            ?: throw IllegalStateException("The view is not shown in a FragmentActivity")

    fun activity(): FragmentActivity = activity

    fun getActivity(): FragmentActivity = activity

    val fragmentActivity: FragmentActivity
        get() = activity

    /** The lifecycle owner of the view's context, or null when it has none (e.g. a service). */
    fun lifecycleOwner(): LifecycleOwner? = find(LifecycleOwner::class.java)

    /**
     * Made on first use and kept for this object. SupervisorJob keeps one failed job from
     * cancelling the others.
     */
    private val fallbackScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /** The lifecycle scope of the view's owner; a main-thread scope where there is no owner. */
    val scope: CoroutineScope
        get() = lifecycleOwner()?.lifecycleScope ?: fallbackScope

    fun scope(): CoroutineScope = scope

    fun loadString(resId: Int): String = getString(resId)

    /**
     * The owner is found through the context chain, so views inside a fragment still get the
     * activity's store. One activity therefore hands every presenter the same instance of a class.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        val owner = find(ViewModelStoreOwner::class.java)
            ?: throw IllegalStateException("The view has no ViewModelStoreOwner")
        return ViewModelProvider(owner).get(modelClass)
    }

    /**
     * Checks each context, then its base context. For example, a ContextThemeWrapper around an
     * activity fails the check and the activity then matches. The walk ends with null at the first
     * context that is not a ContextWrapper.
     */
    private fun <T> find(type: Class<T>): T? {
        var ctx: Context? = view.context
        while (ctx != null) {
            if (type.isInstance(ctx)) return type.cast(ctx)
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }
}
