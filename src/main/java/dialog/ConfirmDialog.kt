/*
 * Builds the dialog's views in onCreate from the ids and flags set beforehand, and forwards button
 * clicks to the listener without dismissing. setTitleId and setContentId must be called before the
 * dialog is first shown, because onCreate reads them only once. The listener is read at click
 * time, so it may be set later.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R

/**
 * A plain confirm dialog: a title, a text and the confirm and cancel buttons, either of which can
 * be left out. The listener hears which button was pressed; the dialog stays open until the
 * listener dismisses it.
 */
class ConfirmDialog(context: Context, private val showConfirm: Boolean, private val showCancel: Boolean) :
    Dialog(context) {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var titleId = 0
    private var contentId = 0
    private var listener: Listener? = null

    fun setTitleId(id: Int) {
        titleId = id
    }

    fun setContentId(id: Int) {
        contentId = id
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        // An id of 0 leaves the layout's own text in place.
        if (titleId != 0) findViewById<TextView>(R.id.confirm_title).setText(titleId)
        if (contentId != 0) findViewById<TextView>(R.id.confirm_content).setText(contentId)
        findViewById<View>(R.id.confirm_ok).apply {
            visibility = if (showConfirm) View.VISIBLE else View.GONE
            // With no listener set, a click does nothing and the dialog stays open.
            setOnClickListener { listener?.onConfirm() }
        }
        findViewById<View>(R.id.confirm_cancel).apply {
            visibility = if (showCancel) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onCancel() }
        }
    }
}
