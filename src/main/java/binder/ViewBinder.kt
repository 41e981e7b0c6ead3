/*
 * The presenter's root view is set first, and setModel then binds data to it; Binding lets
 * setModel calls chain and later unbinds the same presenter.
 */
package binder

import android.view.View
import base.BasePresenter
import model.ListItem

/**
 * Attaches older presenters to a view: bind(presenter) uses the view itself, bind(id, presenter)
 * the child with that id; setModel then binds the presenter to its row.
 */
class ViewBinder(private val view: View) {

    fun bind(presenter: BasePresenter): Binding {
        presenter.rootView = view
        return Binding(presenter)
    }

    fun bind(id: Int, presenter: BasePresenter): Binding {
        // The child is looked up once here, and the presenter keeps that view.
        presenter.rootView = view.findViewById(id)
        return Binding(presenter)
    }

    class Binding(val presenter: BasePresenter) {
        fun setModel(item: ListItem): Binding {
            presenter.bind(item)
            return this
        }

        fun unbind() {
            presenter.unbind()
        }
    }
}
