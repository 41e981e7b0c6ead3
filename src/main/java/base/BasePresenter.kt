/*
 * Holds the root view that an older presenter works on. Two helpers, env and viewHelper, are built
 * from it on first use, and the many alias properties all return those same objects. ViewBinder
 * sets the root view and then calls bind.
 */
package base

import android.content.Context
import android.view.View
import com.caldazo.walkr.presenter.PresenterContext
import model.ListItem

/**
 * Presenter of the older list screens: binder.ViewBinder attaches it to its root view and hands it
 * a ListItem; unbind undoes what bind registered.
 */
abstract class BasePresenter {

    /**
     * Reading it, or reading env or viewHelper for the first time, before ViewBinder sets it
     * throws.
     */
    lateinit var rootView: View

    /** The root view under the other names the presenters use for it. */
    val itemView: View
        get() = rootView
    val containerView: View
        get() = rootView
    val view: View
        get() = rootView

    /** The context the presenter works in: its view's context, activity and coroutine scope. */
    val env: PresenterContext by lazy { PresenterContext(rootView, 0) }
    /**
     * host, viewContext and scopeOwner return the one lazily built env.
     */
    val host: PresenterContext
        get() = env
    val viewContext: PresenterContext
        get() = env
    val scopeOwner: PresenterContext
        get() = env

    /** Finds the root view's children and wires the root view's clicks. */
    val viewHelper: ViewHelper by lazy { ViewHelper(rootView) }
    /**
     * viewFinder and holder are the same helper, which keeps the root view that was set when it
     * was first used.
     */
    val viewFinder: ViewHelper
        get() = viewHelper
    val holder: ViewHelper
        get() = viewHelper

    abstract fun bind(data: ListItem)

    open fun unbind() {}

    /** Finds the children of the root view [root] gives when asked, so it may be made before the view is set. */
    class ViewHelper(private val root: () -> View) {
        constructor(view: View) : this({ view })

        /**
         * Calls root on every read, so a helper built from a lambda follows whatever view the
         * lambda returns at that time.
         */
        private val view: View
            get() = root()

        val context: Context
            get() = view.context

        fun bind(listener: View.OnClickListener) {
            view.setOnClickListener(listener)
        }

        fun setOnClickListener(listener: View.OnClickListener) = bind(listener)

        fun setOnLongClickListener(listener: View.OnLongClickListener) {
            view.setOnLongClickListener(listener)
        }

        /**
         * A missing id gives a ViewQuery over null, whose calls then throw.
         */
        fun find(id: Int) = ViewQuery(view.findViewById(id))

        fun findView(id: Int) = find(id)

        fun view(id: Int) = find(id)

        fun id(id: Int) = find(id)

        fun child(id: Int) = find(id)
    }
}
