/*
 * Steers a floating view toward targetX and targetY on the main looper. Each message clamps the
 * target into the view's bounds rectangle, writes it to the layout params, updates the window
 * layout and reposts itself 10 ms later. The loop keeps running until the view is collected.
 */
package com.caldazo.walkr.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import java.lang.ref.WeakReference

class FloatingViewHandler(private val viewRef: WeakReference<FloatingView>) :
    Handler(Looper.getMainLooper()) {
    var targetX = 0
    var targetY = 0

    override fun handleMessage(msg: Message) {
        val floatingView = viewRef.get()
        // Once the view is gone, pending messages with what 1 are dropped and no new message is
        // posted, which ends the loop.
        if (floatingView == null) {
            removeMessages(1)
            return
        }
        val floatingParams = floatingView.floatingLayoutParams
        val floatingViewRect = floatingView.bounds
        // Clamp example: with bounds left 0 and right 500, a targetX of 700 gives 500 and -20
        // gives 0.
        floatingParams.x = if (targetX > floatingViewRect.left) {
            if (targetX <= floatingViewRect.right) {
                targetX
            } else {
                floatingViewRect.right
            }
        } else {
            floatingViewRect.left
        }
        floatingParams.y = if (targetY > floatingViewRect.top) {
            if (targetY <= floatingViewRect.bottom) {
                targetY
            } else {
                floatingViewRect.bottom
            }
        } else {
            floatingViewRect.top
        }
        floatingView.updateWindowLayout()
        // Keep moving towards the target every 10 ms.
        val newMsg = Message.obtain()
        newMsg.what = 1
        newMsg.arg1 = 2
        sendMessageAtTime(newMsg, SystemClock.uptimeMillis() + 10L)
    }
}
