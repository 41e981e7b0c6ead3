/*
 * Runs the shared start-up of a widget configuration screen. When the body layout is ready, the
 * preview and any root layout go into their containers. initWidget then reads the widget id, wires
 * save and cancel, inflates any extra layout and calls the subclass's initViews last. Layout hooks
 * returning -1 mean none.
 */
package com.caldazo.walkr.widget

import android.appwidget.AppWidgetManager
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity
import widgetconfig.ConfigClickListener

abstract class WidgetConfigBaseActivity : SwipeActivity() {

    @JvmField
    var appWidgetId = DEFAULT_VALUE

    open fun getExtraLayoutId(): Int {
        return -1
    }

    fun getSubLayoutId(): Int {
        return R.layout.activity_widget_preview
    }

    fun getMainLayoutId(): Int {
        return R.layout.activity_widget_config
    }

    /** The settings panels put below the preview; -1 for none. */
    open fun getRootLayoutId(): Int {
        return -1
    }

    final override fun getBodyLayoutId(): Int {
        return getMainLayoutId()
    }

    /** The card's body is in place: the preview and the settings panels go into it. */
    final override fun onLayoutReady() {
        layoutInflater.inflate(getSubLayoutId(), findViewById<ViewGroup>(R.id.config_preview_container), true)
        if (getRootLayoutId() != -1) {
            layoutInflater.inflate(getRootLayoutId(), findViewById<ViewGroup>(R.id.config_content_container), true)
        }
        initWidget()
    }

    abstract fun initViews()

    abstract fun refreshPreview()

    fun initWidget() {
        // Set before anything else so that leaving the screen without saving reports cancellation
        // and the widget is not added.
        setResult(RESULT_CANCELED)
        val extras = intent.extras
        extras?.run {
            appWidgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_VALUE)
        }
        // Zero is also AppWidgetManager.INVALID_APPWIDGET_ID, so missing extras or an invalid id
        // end the screen before any view is wired.
        if (appWidgetId == DEFAULT_VALUE) {
            finish()
            return
        }
        findViewById<ViewGroup>(R.id.config_save)?.setOnClickListener(ConfigClickListener(this, 0))
        findViewById<ViewGroup>(R.id.config_cancel)?.setOnClickListener(ConfigClickListener(this, 1))
        if (getExtraLayoutId() != -1) {
            val screenLayout = findViewById<RelativeLayout>(R.id.widget_layout)
            layoutInflater.inflate(getExtraLayoutId(), screenLayout, true)
            val previewLayout = findViewById<RelativeLayout>(R.id.widget_view)
            // The cast requires widget_view's layout params to support margins, or it throws
            // ClassCastException.
            val layoutParams = previewLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            previewLayout.layoutParams = layoutParams
        }
        // Runs last, after appWidgetId is known, because subclasses build per-widget preference
        // keys from it.
        initViews()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
