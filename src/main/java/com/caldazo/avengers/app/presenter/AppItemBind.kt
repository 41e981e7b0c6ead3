/*
 * Fills an app list row with the app's icon, name, version and APK size. Each value comes from a
 * suspending AppInfo loader, so the call must run inside a coroutine. The raw size passes through
 * ValueFormatter.formatSize before it is shown.
 */
package com.caldazo.avengers.app.presenter

import android.widget.ImageView
import app.presenter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.loadApkSize
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.avengers.manager.loadName
import com.caldazo.avengers.manager.loadVersion
import com.caldazo.walkr.theme.ThemeTextView

suspend fun AppItemPresenter.bindAppItem(appInfo: AppInfo) {
    view.findViewById<ImageView>(R.id.item_app_img).setImageDrawable(appInfo.loadIcon())
    view.findViewById<ThemeTextView>(R.id.item_app_name).setText(appInfo.loadName())
    view.findViewById<ThemeTextView>(R.id.item_app_version).setText(appInfo.loadVersion())
    view.findViewById<ThemeTextView>(R.id.item_app_size).setText(
        ValueFormatter.formatSize(appInfo.loadApkSize())
    )
}
