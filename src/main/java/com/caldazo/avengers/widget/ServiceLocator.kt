/*
 * Hands the lookup to ContextCompat.getSystemService, which finds the service by class. A null
 * answer is passed on to the caller unchanged.
 */
package com.caldazo.avengers.widget

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Looks up a system service by its class (CameraManager for the torch widgets); null when the
 * device offers none.
 */
object ServiceLocator {
    @JvmStatic
    fun <T> getSystemService(context: Context, serviceClass: Class<T>): T? =
        ContextCompat.getSystemService(context, serviceClass)
}
