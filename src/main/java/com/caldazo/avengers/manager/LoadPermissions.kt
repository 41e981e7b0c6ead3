/*
 * Lists the names of permissions the package declares, caching them in activityList so repeat
 * calls skip the lookup.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadPermissions(): ArrayList<String> {
    if (activityList != null) {
        return activityList!!
    }
    try {
        val info = loadPackageInfo()
        val perm = info?.permissions ?: emptyArray()
        activityList = ArrayList()
        for (permissionInfo in perm) {
            activityList!!.add(permissionInfo.name)
        }
    } catch (e: Exception) {
        // Errors cache an empty list, which is never retried.
        activityList = ArrayList()
    }
    return activityList!!
}
