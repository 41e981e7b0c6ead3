/*
 * Wraps a row view in a PresenterHost; addHolder returns this, so several holders can be chained
 * in one expression.
 */
package holder

import android.view.View
import com.caldazo.walkr.presenter.PresenterHost

/** A row view and the holders that bind it, hosted as the list's presenters. */
class DelegateHolder(view: View) {
    val host = PresenterHost(view)

    fun addHolder(holder: BaseViewHolder): DelegateHolder {
        host.addPresenter(holder)
        return this
    }
}
