/*
 * Queries ActivityManager for the system's available memory in bytes, using ThemeManager's
 * context; nothing in the body suspends.
 */
package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.Context
import app.state.ThemeManager

suspend fun scheduleMemAvail(): Long {
  val activityManager =
    ThemeManager.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
  val memoryInfo = ActivityManager.MemoryInfo()
  activityManager.getMemoryInfo(memoryInfo)
  return memoryInfo.availMem
}
