/*
 * Base for the app's dialog fragments: subclasses supply a layout id and an initViews step, and
 * this class inflates that layout, stores it in root and then calls initViews. The style is set to
 * frameless and transparent, and the dialog closes on an outside touch. observeFlow collects a
 * SharedFlow only while the fragment is at least STARTED, and dismissCallback runs after each
 * dismissal.
 */
package com.caldazo.walkr.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.caldazo.walkr.R
import com.caldazo.walkr.popup.PopMenuTask
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

abstract class DialogBase : DialogFragment() {

    lateinit var root: View
    var dismissCallback: PopMenuTask? = null

    abstract fun initViews()
    abstract fun getLayoutResId(): Int

    fun showFromActivity(activity: FragmentActivity) {
        commitShow(activity.supportFragmentManager, null)
    }

    /**
     * Any exception thrown by show, such as showing after state was saved, is swallowed, so a
     * failed show leaves the dialog unshown without notice.
     */
    fun commitShow(fragmentManager: FragmentManager, tag: String?) {
        try {
            show(fragmentManager, tag)
        } catch (_: Exception) {
        }
    }

    fun <T> observeFlow(event: SharedFlow<T>, observer: (T) -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect {
                    observer.invoke(it)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.grw_transparent_dialog)
    }

    /**
     * Inflates with no parent, so no container supplies layout params for the layout's root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(getLayoutResId(), null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(true)
        // root must be set before initViews, since subclasses reach their views through it.
        root = view
        initViews()
    }
}
