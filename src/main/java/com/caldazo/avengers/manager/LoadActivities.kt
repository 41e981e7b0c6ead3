/*
 * Lists the class names of the package's activities, caching them in receiverList so repeat calls
 * return the same list without another lookup.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadActivities(): ArrayList<String> {
    if (receiverList != null) {
        return receiverList!!
    }
    try {
        val info = loadPackageInfo()
        val activities = info?.activities ?: emptyArray()
        receiverList = ArrayList()
        for (activity in activities) {
            receiverList!!.add(activity.name)
        }
    } catch (e: Exception) {
        // Any failure caches an empty list, which is never retried.
        receiverList = ArrayList()
    }
    return receiverList!!
}
