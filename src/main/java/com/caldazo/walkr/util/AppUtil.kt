/*
 * Gives Java callers a static openApp that hands straight to common.DimenUtils.gotoApp.
 */
package com.caldazo.walkr.util

import android.content.Context

/** The older "more apps" list's name for opening an app: the app, or its store page when it is not installed. */
object AppUtil {
    @JvmStatic
    fun openApp(context: Context, packageName: String) = common.DimenUtils.gotoApp(context, packageName)
}
