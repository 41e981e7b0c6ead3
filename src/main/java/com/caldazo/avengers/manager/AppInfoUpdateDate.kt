/*
 * Formats the app's last update time once and caches it in updateDateText, caching "unknown" if
 * any step throws.
 */
package com.caldazo.avengers.manager

import app.locale.DateUtils
import java.util.Date

suspend fun AppInfo.loadUpdateDate(): String {
    updateDateText?.let { return it }
    updateDateText = try {
        DateUtils.formatDateFromResource(Date(loadPackageInfo()?.lastUpdateTime ?: 0), 2131624196)
    } catch (e: Exception) {
        "unknown"
    }
    return updateDateText!!
}
