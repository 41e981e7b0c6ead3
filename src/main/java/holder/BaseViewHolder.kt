/*
 * Adapts the generic presenter bind to row holders. Each bind wraps the host view in a fresh Views
 * finder, then hands the model's arg1, cast to AdapterItem, to the subclass bind. Unbinding calls
 * release.
 */
package holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.Model
import com.caldazo.walkr.presenter.Presenter
import model.AdapterItem

/**
 * A presenter of the older "more apps" list: [bind] gets the row's AdapterItem and finds its views
 * through [views]; [release] runs when the row is let go.
 */
abstract class BaseViewHolder : Presenter() {

    protected lateinit var views: Views

    protected abstract fun bind(item: AdapterItem)

    protected abstract fun release()

    override fun bind(model: Model?) {
        // Set before the subclass bind runs, so subclasses may use views there; because it is
        // lateinit, touching it before the first bind throws.
        views = Views(view)
        bind(model!!.arg1 as AdapterItem)
    }

    override fun onUnbind() = release()

    /** Finds the row's views. */
    class Views(private val root: View) {
        fun find(id: Int) = Found(root.findViewById(id))
    }

    /** One found view, with the setters the holders call: an image, a text, a click. */
    class Found(val view: View) {
        fun setImage(resId: Int) = (view as ImageView).setImageResource(resId)

        fun setText(resId: Int) = (view as TextView).setText(resId)

        fun setClickListener(listener: View.OnClickListener) = view.setOnClickListener(listener)
    }
}
