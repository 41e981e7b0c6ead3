package com.caldazo.avengers.manager

import android.graphics.drawable.Drawable
import com.caldazo.avengers.BaseApplication
import util.AppScanner

/**
 * The apps running now (from AppScanner: running processes and services, this app left out), with
 * the icon and name of each installed one; packages that aren't installed apps are skipped.
 */
class TaskManager private constructor() {

    class TaskInfo(
        @JvmField val packageName: String,
        @JvmField val label: String,
        @JvmField val icon: Drawable?,
    )

    fun getTasks(): List<TaskInfo> {
        val context = BaseApplication.getInstance().applicationContext
        val pm = context.packageManager
        return AppScanner.getPackageNames(context).mapNotNull { pkg ->
            try {
                val info = pm.getApplicationInfo(pkg, 0)
                TaskInfo(pkg, info.loadLabel(pm).toString(), info.loadIcon(pm))
            } catch (e: Exception) {
                null
            }
        }
    }

    companion object {
        private val instance = TaskManager()

        @JvmStatic
        fun getInstance(): TaskManager = instance
    }
}
