/*
 * Formats the package's first install time through DateUtils with a resource pattern, caching the
 * string in dataDir for later calls.
 */
package com.caldazo.avengers.manager

import app.locale.DateUtils
import com.caldazo.avengers.R
import java.util.Date

suspend fun AppInfo.loadInstalledDate(): String {
    if (dataDir != null) {
        return dataDir!!
    }
    dataDir = try {
        val info = loadPackageInfo()
        // Without package info the time becomes 0, so the epoch is formatted instead of failing.
        val time = info?.firstInstallTime ?: 0L
        val date = Date(time)
        DateUtils.formatDateFromResource(date, R.string.date_format_full_time_format)
    } catch (e: Exception) {
        "unknown"
    }
    return dataDir!!
}
