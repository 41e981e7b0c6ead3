/*
 * Lists the class names of the package's broadcast receivers, caching them in permissionList so
 * repeat calls skip the lookup.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadReceivers(): ArrayList<String> {
    if (permissionList != null) {
        return permissionList!!
    }
    try {
        val info = loadPackageInfo()
        // Null package info yields an empty cached list.
        val receivers = info?.receivers ?: emptyArray()
        permissionList = ArrayList()
        for (activityInfo in receivers) {
            permissionList!!.add(activityInfo.name)
        }
    } catch (e: Exception) {
        permissionList = ArrayList()
    }
    return permissionList!!
}
