/*
 * Returns the app's label, loaded once and cached in label.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadName(): String {
    if (label == null) {
        label = applicationInfo.loadLabel(packageManager).toString()
    }
    return label!!
}
