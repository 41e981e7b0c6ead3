/*
 * Loads the app's icon once and caches it in icon, so later calls return the same drawable without
 * asking the package manager again.
 */
package com.caldazo.avengers.manager

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.presenter.AppPrefs
import com.caldazo.avengers.R

suspend fun AppInfo.loadIcon(): Drawable? {
    if (icon == null) {
        try {
            icon = applicationInfo.loadIcon(packageManager)
        } catch (e: Throwable) {
            // Fall back to the bundled placeholder, or a transparent drawable
            icon = ContextCompat.getDrawable(AppPrefs.context(), R.drawable.ic_app)
            // ContextCompat.getDrawable can return null, so a fully transparent ColorDrawable
            // keeps icon non-null after any failure.
            if (icon == null) {
                icon = ColorDrawable(0)
            }
        }
    }
    return icon
}
