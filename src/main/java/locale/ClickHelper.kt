/*
 * Holds a shared main-looper Handler, created when the object is first used, and wraps row click
 * listeners.
 */
package locale

import android.os.Handler
import android.os.Looper
import android.view.View
import com.caldazo.avengers.app.presenter.ActionClickListener

/**
 * Click wiring for list rows: a row's listener runs at most once a second (the last accepted
 * click time is kept in the view's tag).
 */
object ClickHelper {

    /** The main-thread handler that row actions may post to. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun setClick(view: View, listener: View.OnClickListener) {
        // The listener is not set directly: it is wrapped with code 14 and the row view.
        view.setOnClickListener(ActionClickListener(14, view, listener))
    }
}
