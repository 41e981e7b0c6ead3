package com.caldazo.avengers.floating.window

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.presenter.AppPrefs
import app.state.ThemeManager
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the IO dispatcher; any failure, such as a package that is not installed, yields null
 * instead of throwing.
 */
private suspend fun appIcon(pkgName: String): Drawable? = withContext(Dispatchers.IO) {
    try {
        ThemeManager.getAppContext().packageManager.getApplicationIcon(pkgName)
    } catch (e: Exception) {
        null
    }
}

// emptyId: view shown only when no app is set for the slot; iconId: the slot's icon view.
private suspend fun FloatingHomeApp.bindAppSlot(index: Int, emptyId: Int, iconId: Int) {
    val packageName = AppPrefs.getAppPackage(index)
    // An empty package name means the slot is unset: show the placeholder and leave the icon
    // untouched.
    if (packageName.isEmpty()) {
        view.findViewById<View>(emptyId).visibility = View.VISIBLE
        return
    }
    // INVISIBLE keeps the placeholder's layout space, unlike GONE.
    view.findViewById<View>(emptyId).visibility = View.INVISIBLE
    // With no app info found, the icon keeps whatever it showed before.
    AppManager.getAppInfo(packageName)?.let { app ->
        val iconView = view.findViewById<ImageView>(iconId)
        iconView.setImageDrawable(app.loadIcon())
    }
}

internal suspend fun FloatingHomeApp.loadAppIcons() {
    bindAppSlot(1, 2131231067, 2131231069)
    bindAppSlot(2, 2131231071, 2131231073)
    bindAppSlot(3, 2131231075, 2131231077)

    // Slot 4 first shows the installed application icon, then the app info icon if known.
    val packageName = AppPrefs.getAppPackage(4)
    if (packageName.isEmpty()) {
        view.findViewById<View>(2131231079).visibility = View.VISIBLE
    } else {
        view.findViewById<View>(2131231079).visibility = View.INVISIBLE
        val icon = view.findViewById<ImageView>(2131231081)
        // A null icon clears the image; app info, when found, then replaces it.
        icon.setImageDrawable(appIcon(packageName))
        AppManager.getAppInfo(packageName)?.let { app ->
            view.findViewById<ImageView>(2131231081).setImageDrawable(app.loadIcon())
        }
    }

    bindAppSlot(6, 2131231083, 2131231085)
    bindAppSlot(7, 2131231087, 2131231089)
    bindAppSlot(8, 2131231091, 2131231093)
    bindAppSlot(9, 2131231095, 2131231097)
}
