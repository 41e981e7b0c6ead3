package com.caldazo.avengers.widget

import android.app.Activity
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R

/**
 * Helpers of the widget family and of the swipe pages the widgets open (only the members their
 * compiled callers use are here; other groups add theirs).
 */
object WidgetUpdater {

    /**
     * The tip row of a swipe page (how to close it), shown until that page has been opened once;
     * null afterwards, so the page leaves the row out.
     */
    @JvmStatic
    fun getTipText(activity: Activity): String? {
        val prefs = AppPrefs.prefs ?: return null
        if (prefs.getBoolean(tipKey(activity), false)) return null
        return activity.getString(R.string.swipe_page_tip)
    }

    /** Called once a swipe page has set its rows: its tip has been shown. */
    @JvmStatic
    fun onSwipePageReady(activity: Activity) {
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, tipKey(activity), true) }
    }

    private fun tipKey(activity: Activity) = "key_swipe_tip_" + activity.javaClass.simpleName
}
