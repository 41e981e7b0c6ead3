/*
 * Wraps ActivityManager and AsyncTask calls as static methods that Java callers can use.
 * executeTask sends a task to the shared thread-pool executor, and execute is its form for tasks
 * with no parameters. The process helpers read the visible process list, turn a process name into
 * its package, and measure a process's PSS. killBackgroundProcesses collects package names from
 * running processes and services and asks the system to end each one, and releaseMemory simply
 * calls it.
 */
package com.caldazo.avengers.utils

import android.app.ActivityManager
import android.content.Context
import android.os.AsyncTask

/** Runs the oldest screens' background tasks and ends other apps' background processes. */
object ProcessUtils {

    /** Runs the task on the shared thread pool, so tasks do not wait for one another. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun <P> executeTask(task: AsyncTask<P, *, *>, params: Array<P>) {
        // The spread operator passes the array as the varargs of executeOnExecutor. As AsyncTask
        // requires, this call must be made on the main thread, and each task instance can run only
        // once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *params)
    }

    /** Runs a task that takes no parameters, as executeTask does. */
    @JvmStatic
    fun execute(task: AsyncTask<Void, *, *>) {
        // The empty array takes the task's parameter type, so doInBackground receives no
        // arguments.
        executeTask(task, arrayOf())
    }

    /** Frees memory by ending other apps' background processes. */
    @JvmStatic
    fun releaseMemory(context: Context) = killBackgroundProcesses(context)

    /** The running processes the system lets this app see (only its own from Android 7 on). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRunningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses ?: emptyList()

    /** The package of a process: "com.example:remote" runs in "com.example". */
    @JvmStatic
    fun getPackageName(processName: String): String = processName.substringBefore(':')

    /** The memory a process uses (its total PSS), in bytes. */
    @JvmStatic
    fun getProcessMemory(context: Context, info: ActivityManager.RunningAppProcessInfo): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memory = activityManager.getProcessMemoryInfo(intArrayOf(info.pid))
        // Asked about one pid, the answer holds at most one entry. totalPss is in kilobytes, so
        // 2048 becomes 2097152 bytes, and an empty answer gives 0.
        return if (memory.isEmpty()) 0L else memory[0].totalPss * 1024L
    }

    /**
     * Asks the system to end the background processes of the running apps and services, this app's
     * own excepted. Processes named "package:suffix" count for their package.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun killBackgroundProcesses(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A set drops packages that several processes or services share, so each package is asked
        // to end only once. Being linked, it keeps the order in which the packages were found.
        val packages = LinkedHashSet<String>()
        try {
            activityManager.runningAppProcesses?.forEach { process ->
                val list = process.pkgList
                // pkgList can name several packages hosted in one process. When it is missing or
                // empty, the process name up to the colon stands in for it.
                if (list != null && list.isNotEmpty()) packages.addAll(list)
                else packages.add(process.processName.substringBefore(':'))
            }
            // Services are asked for at most 100 entries, and their packages join the same set.
            activityManager.getRunningServices(100)?.forEach { packages.add(it.service.packageName) }
        } catch (e: SecurityException) {
            // what the system does not let this app see is left alone
        }
        // This app's package is removed only after both lists are merged, so it is never in the
        // set that gets ended, whichever list named it.
        packages.remove(context.packageName)
        packages.forEach { activityManager.killBackgroundProcesses(it) }
    }
}
