/*
 * Reports display frames per second in a floating window. frameCallback is posted to the
 * Choreographer. stepRunnable runs on the main-looper handler once a second, turning frameCount
 * and the time since startTime into a rate and resetting both. createView starts both loops and
 * release removes both. The stepRunnable loop keeps rescheduling itself until release.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import app.presenter.AppPrefs
import app.util.ViewUtils
import animation2.FloatingTheme

class FloatingPfsWindow : FloatingView2 {
    @JvmField
    val choreographer: Choreographer = Choreographer.getInstance()
    val handler = Handler(Looper.getMainLooper())
    val frameCallback = FrameCallbackListener(this)
    /**
     * Shows the frames counted since the last report per second of time passed, then starts a new
     * count and runs again a second later.
     */
    val stepRunnable: Runnable = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            val elapsed = now - startTime
            // Guards against division by zero. For example, 58 frames over 1016 ms shows 58000 /
            // 1016 = 57 after integer division.
            if (elapsed > 0) {
                contentView.text = (frameCount * 1000L / elapsed).toString()
            }
            frameCount = 0
            startTime = now
            // Reposts itself, so the loop runs until release removes it.
            handler.postDelayed(this, 1000)
        }
    }
    @JvmField
    var frameCount = 0
    var startTime = 0L
    /**
     * Reading these before createView throws UninitializedPropertyAccessException. stepRunnable is
     * first posted only after contentView is assigned.
     */
    lateinit var view: View
    lateinit var contentView: TextView

    /**
     * Removes any pending frame callback and report. Nothing is posted again until createView
     * runs.
     */
    override fun release() {
        choreographer.removeFrameCallback(frameCallback)
        handler.removeCallbacks(stepRunnable)
    }

    override fun getTitle(): String = "key_floating_pfs"

    override fun createView(context: Context): View {
        val pfsView: View = when (AppPrefs.getSize("key_floating_pfs")) {
            "floating_size_small" -> ViewUtils.inflateNamedView(context, R.layout.cpu_pfs_view_s, null, "inflate(...)")
            "floating_size_large" -> ViewUtils.inflateNamedView(context, R.layout.cpu_pfs_view_l, null, "inflate(...)")
            "floating_size_x_large" -> ViewUtils.inflateNamedView(context, R.layout.cpu_pfs_view_xl, null, "inflate(...)")
            "floating_size_xx_large" -> ViewUtils.inflateNamedView(context, R.layout.cpu_pfs_view_xxl, null, "inflate(...)")
            else -> ViewUtils.inflateNamedView(context, R.layout.cpu_pfs_view, null, "inflate(...)")
        }
        view = pfsView
        contentView = pfsView.findViewById(R.id.ContentText)
        FloatingTheme.applyPfsColors(pfsView)
        // Frames are counted from here and reported once per second
        frameCount = 0
        startTime = System.currentTimeMillis()
        choreographer.postFrameCallback(frameCallback)
        handler.postDelayed(stepRunnable, 1000)
        return pfsView
    }
}
