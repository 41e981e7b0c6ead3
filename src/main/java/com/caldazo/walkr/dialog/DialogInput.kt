/*
 * A text-input dialog: initViews finds the edit field and applies the multiline settings, input
 * type and initial text. It shows the hint if one was set, wires cancel and confirm to
 * DialogInputClickListener actions 0 and 1, and focuses the field. Setters store values for
 * initViews and also update the live views once they exist.
 */
package com.caldazo.walkr.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeEditText

open class DialogInput : DialogBase() {

    private val layoutResId = -1
    /**
     * Before initViews, hintView is null, so only the field is stored and initViews shows it.
     * Afterwards, the text updates in place and visibility is left as it is.
     */
    var hint: String? = null
        @JvmName("assignHint")
        set(value) {
            field = value
            hintView?.text = value
        }
    fun setHint(text: String) { hint = text }
    /**
     * A negative value keeps the layout's input type, since only values of 0 or more are applied.
     */
    var inputType = -1
    private val multiline = false
    var initialText = ""
    @JvmField
    var callback: DialogCallback? = null
    var inputField: ThemeEditText? = null
    var hintView: TextView? = null
    private val initializer: (View) -> Unit = {}

    override fun initViews() {
        inputField = root.findViewById(R.id.dialog_input_field)
        inputField?.run {
            if (multiline) {
                isSingleLine = false
                minLines = 3
                maxLines = 5
                gravity = Gravity.START or Gravity.TOP
            }
            if (this@DialogInput.inputType >= 0) inputType = this@DialogInput.inputType
            if (initialText.isNotEmpty()) setText(initialText)
        }
        root.findViewById<TextView>(R.id.dialog_title)
        hintView = root.findViewById(R.id.dialog_hint)
        val hintText = hint
        if (hintText != null && hintView != null) {
            hintView?.text = hintText
            hintView?.visibility = View.VISIBLE
        }
        root.findViewById<TextView>(R.id.dialog_confirm_text)
        root.findViewById<TextView>(R.id.dialog_cancel_text)
        root.findViewById<View>(R.id.dialog_cancel).setOnClickListener(DialogInputClickListener(this, 0))
        root.findViewById<View>(R.id.dialog_confirm).setOnClickListener(DialogInputClickListener(this, 1))
        inputField?.requestFocus()
        initializer.invoke(root)
    }

    /**
     * Hides the soft keyboard for the field's window, then dismisses the dialog.
     */
    fun hideKeyboard() {
        (root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(inputField?.windowToken, 0)
        dismiss()
    }

    fun getInputText(): String = inputField?.text.toString()

    /**
     * Priority goes to a layoutResId other than -1, then the multiline layout, else the
     * single-line one.
     */
    override fun getLayoutResId(): Int {
        return when {
            layoutResId != -1 -> layoutResId
            multiline -> R.layout.grw_dialog_input_multiline
            else -> R.layout.grw_dialog_input
        }
    }

    /**
     * Stores the text for initViews and, if the field already exists, sets it right away.
     */
    fun setInputText(input: String) {
        initialText = input
        inputField?.setText(input)
    }

    fun shakeInput() {
        inputField?.run {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.grw_dialog_shake))
        }
    }
}
