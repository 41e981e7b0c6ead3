/*
 * bind ignores its model, even null, so the view keeps whatever the layout set.
 */
package common.base.core.presenter

import app.model.Model
import com.caldazo.walkr.presenter.Presenter

/**
 * The presenter used where a view has nothing to bind: it leaves the view as inflated.
 */
open class DefaultPresenter : Presenter() {
    override fun bind(model: Model?) {
    }
}
