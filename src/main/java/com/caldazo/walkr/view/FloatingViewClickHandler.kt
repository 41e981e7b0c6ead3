/*
 * Handles messages on the main looper and holds the FloatingView only weakly, so a pending message
 * does not keep a removed view alive.
 */
package com.caldazo.walkr.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Turns a touch held on a FloatingView into a long press: message 0 marks the touch as a long
 * press, so its release does not also click, and long-clicks the content.
 */
class FloatingViewClickHandler(private val viewRef: WeakReference<FloatingView>) :
    Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        // If the view has already been collected, the message is dropped.
        val floatingView = viewRef.get() ?: return
        // Messages other than 0 are ignored.
        if (msg.what == 0) {
            floatingView.pendingLongPress = true
            floatingView.contentView?.performLongClick()
        }
    }
}
