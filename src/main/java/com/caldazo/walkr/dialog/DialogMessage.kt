/*
 * A message dialog with an optional title and content, each shown only when non-empty. Its cancel
 * and confirm buttons are wired to DialogMessageClickListener actions 0 and 1.
 */
package com.caldazo.walkr.dialog

import android.view.View
import android.widget.TextView
import com.caldazo.walkr.R

class DialogMessage(private val title: String = "", private val content: String = "", private val showConfirm: Boolean = true) : DialogBase() {

    /**
     * Null keeps the layout's label. It is read only in initViews, so it must be set before the
     * view is created.
     */
    var confirmText: String? = null

    var cancelText: String? = null

    @JvmField
    var callback: DialogCallback? = null

    override fun getLayoutResId(): Int = R.layout.grw_dialog_message

    override fun initViews() {
        if (title.isNotEmpty()) {
            root.findViewById<TextView>(R.id.dialog_title).run {
                text = title
                visibility = View.VISIBLE
            }
        }
        if (content.isNotEmpty()) {
            root.findViewById<TextView>(R.id.dialog_hint).run {
                text = content
                visibility = View.VISIBLE
            }
        }
        confirmText?.let {
            root.findViewById<TextView>(R.id.dialog_confirm_text)?.text = it
        }
        // With showConfirm false, cancel or a touch outside the dialog are the only ways to close
        // it.
        if (showConfirm) {
            root.findViewById<View>(R.id.dialog_confirm)?.visibility = View.VISIBLE
        } else {
            root.findViewById<View>(R.id.dialog_confirm)?.visibility = View.GONE
        }
        cancelText?.let {
            root.findViewById<TextView>(R.id.dialog_cancel_text)?.text = it
        }
        root.findViewById<View>(R.id.dialog_cancel).setOnClickListener(DialogMessageClickListener(this, 0))
        root.findViewById<View>(R.id.dialog_confirm).setOnClickListener(DialogMessageClickListener(this, 1))
    }
}
