/*
 * Runs with the clicked row's View, walks its context up through ContextWrapper base contexts to a
 * FragmentActivity, and shows the dialog chosen by kind. Any other kind, or no activity, does
 * nothing; both paths return Unit.
 */
package com.caldazo.walkr.dialog

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import functions.Action

/**
 * A settings row action that opens one of the library's dialogs over the row's activity. Kind 1
 * opens the rate dialog.
 */
class DialogAction(val kind: Int) : Action {

    override fun invoke(o: Any?): Any? {
        // The argument must be a View.
        val activity = findActivity((o as View).context) ?: return Unit
        when (kind) {
            1 -> DialogRate().showFromActivity(activity)
        }
        return Unit
    }

    private fun findActivity(context: Context?): FragmentActivity? {
        var ctx = context
        while (ctx != null) {
            if (ctx is FragmentActivity) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }
}
