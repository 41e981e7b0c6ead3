/*
 * A dialog that inflates a caller-given layout into the container of a shared frame. It shows or
 * hides the cancel and confirm buttons by flag and wires them to CustomDialogClickListener actions
 * 0 and 1.
 */
package com.caldazo.walkr.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import functions.Action
import com.caldazo.walkr.R

class DialogCustom(
    private val layoutResId: Int,
    private val showConfirm: Boolean,
    private val showCancel: Boolean,
    private val init: Action
) : DialogBase() {

    @JvmField
    var callback: DialogCallback? = null

    /**
     * The frame layout is fixed, and layoutResId supplies only the inner content.
     */
    override fun getLayoutResId(): Int = R.layout.grw_dialog_custom

    override fun initViews() {
        (root.findViewById<ViewGroup>(R.id.dialog_custom_container)).run {
            LayoutInflater.from(context).inflate(layoutResId, this, true)
        }

        if (showCancel) {
            root.findViewById<View>(R.id.dialog_cancel).visibility = View.VISIBLE
        } else {
            root.findViewById<View>(R.id.dialog_cancel).visibility = View.GONE
        }

        if (showConfirm) {
            root.findViewById<View>(R.id.dialog_confirm).visibility = View.VISIBLE
        } else {
            root.findViewById<View>(R.id.dialog_confirm).visibility = View.GONE
        }
        root.findViewById<View>(R.id.dialog_cancel).setOnClickListener(CustomDialogClickListener(this, 0))
        root.findViewById<View>(R.id.dialog_confirm).setOnClickListener(CustomDialogClickListener(this, 1))
        // init runs last, after the content is inflated and the buttons are set, so it can find
        // and change any view under root.
        init.invoke(root)
    }
}
