/*
 * Handles only IME_ACTION_DONE: it hides the soft keyboard through the field's window token, then
 * clears the field's focus.
 */
package state

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.caldazo.walkr.theme.ThemeEditText

/**
 * The "done" key of a [ThemeEditText]: closes the keyboard and takes the focus off the field.
 */
class OptionClickListener(private val editText: ThemeEditText) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false leaves other actions to the default handling; returning true marks Done
        // as consumed.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
        return true
    }
}
