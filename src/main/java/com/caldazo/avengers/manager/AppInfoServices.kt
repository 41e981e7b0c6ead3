/*
 * Builds the app's service-name list once and caches it in serviceList, so later calls return the
 * cached list.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadServices(): ArrayList<String> {
    serviceList?.let { return it }
    try {
        serviceList = ArrayList<String>().apply {
            loadPackageInfo()?.services?.forEach {
                add(it.name)
            }
        }
    } catch (e: Exception) {
        serviceList = ArrayList()
    }
    return serviceList!!
}
