/*
 * Lists the class names of the package's content providers, caching them in providerList so repeat
 * calls skip the lookup.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadProviders(): ArrayList<String> {
    if (providerList != null) {
        return providerList!!
    }
    try {
        val info = loadPackageInfo()
        val providers = info?.providers ?: emptyArray()
        providerList = ArrayList()
        for (provider in providers) {
            providerList!!.add(provider.name)
        }
    } catch (e: Exception) {
        // Errors cache an empty list, which is never retried.
        providerList = ArrayList()
    }

    return providerList!!
}
