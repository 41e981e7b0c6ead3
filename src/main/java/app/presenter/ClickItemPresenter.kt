/*
 * Binds a one-line title row whose tap runs code carried in the model.
 */
package app.presenter

import app.battery.TaggedClickListener
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView

/**
 * A CLICK row: the title in arg1; a tap runs the lambda the row was built with, which a trailing
 * lambda (Model(type, title) { ... }) puts in arg3.
 */
class ClickItemPresenter : Presenter() {
    override fun bind(model: Model?) {
        view.findViewById<ThemeTextView>(R.id.switch_title).text = model!!.arg1 as String
        // arg3 must be a function taking no arguments; any other value fails the cast at bind.
        @Suppress("UNCHECKED_CAST")
        view.setOnClickListener(TaggedClickListener(2, model.arg3 as () -> Unit))
    }
}
