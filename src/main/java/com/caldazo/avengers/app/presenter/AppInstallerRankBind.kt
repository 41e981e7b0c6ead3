/*
 * Fills an installer rank row with the installer's icon and name. Both come from suspending
 * AppInfo loaders, so this must be called from a coroutine.
 */
package com.caldazo.avengers.app.presenter

import android.widget.ImageView
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.avengers.manager.loadName

suspend fun AppInstallerRankPresenter.bindInstallerRank(appInfo: AppInfo) {
    view.findViewById<ImageView>(R.id.installer_icon).setImageDrawable(appInfo.loadIcon())
    view.findViewById<TextView>(R.id.installer_name).setText(appInfo.loadName())
}
