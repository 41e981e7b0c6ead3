package com.caldazo.avengers.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.AsyncTask

/** The oldest screens' background tasks and package lists. */
object TaskUtils {

    /** Runs the task on the shared thread pool, as ProcessUtils does. */
    @JvmStatic
    fun <P> executeTask(task: AsyncTask<P, *, *>, params: Array<P>) = ProcessUtils.executeTask(task, params)

    /** The installed packages, with what the PackageManager flags ask for. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getInstalledPackages(context: Context, flags: Int): List<PackageInfo> =
        context.packageManager.getInstalledPackages(flags)
}
