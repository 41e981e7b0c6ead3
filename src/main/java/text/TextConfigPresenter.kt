/*
 * The FrameLayout's tag caches the id of the layout inflated into it, so rebinding with the same
 * layout reuses its views.
 */
package text

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.model.Model
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.Presenter

/**
 * Binds a TextConfig row: the row (an empty FrameLayout) gets the config's layout, inflated again
 * only when a recycled row held another layout, and the layout's tip_text gets the text.
 */
class TextConfigPresenter : Presenter() {
    override fun bind(model: Model?) {
        val config = model!!.arg1 as TextConfig
        val row = view as FrameLayout
        // For example, a fresh row has no tag and inflates; a row tagged with layout A, bound to a
        // config for layout B, clears A and inflates B.
        if (row.tag != config.layoutId) {
            row.removeAllViews()
            LayoutInflater.from(row.context).inflate(config.layoutId, row, true)
            row.tag = config.layoutId
        }
        val textView = row.findViewById<TextView>(R.id.tip_text)
        textView.text = config.text
        textView.setTypeface(null, if (config.bold) Typeface.BOLD else Typeface.NORMAL)
        (textView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(config.marginLeft, config.marginTop, config.marginRight, 0)
        // The margins were changed in place on the existing params, so a layout pass has to be
        // requested explicitly.
        textView.requestLayout()
    }
}
