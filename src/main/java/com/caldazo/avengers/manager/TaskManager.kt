/*
 * Gathers the running apps into TaskInfo rows through the one shared instance that getInstance
 * hands out.
 */
package com.caldazo.avengers.manager

import android.graphics.drawable.Drawable
import com.caldazo.walkr.util.AppHelper
import kotlinx.coroutines.runBlocking

/**
 * The apps running now (AppHelper.getRunningApps: installed apps only, this app left out), with the
 * icon and name of each.
 */
class TaskManager private constructor() {

    class TaskInfo(
        @JvmField val packageName: String,
        @JvmField val label: String,
        @JvmField val icon: Drawable?,
    )

    /**
     * runBlocking blocks the calling thread until AppHelper.getRunningApps returns, so a
     * main-thread call freezes the UI for that time.
     */
    fun getTasks(): List<TaskInfo> = runBlocking {
        AppHelper.getRunningApps().map {
            // The label is loaded through the app's PackageManager on every call.
            TaskInfo(it.packageName, it.applicationInfo.loadLabel(it.packageManager).toString(), it.icon())
        }
    }

    companion object {
        private val instance = TaskManager()

        @JvmStatic
        fun getInstance(): TaskManager = instance
    }
}
