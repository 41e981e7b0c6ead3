/*
 * Binds an app manager row: first the icon, name, version and formatted size, then five component
 * sections. Each section's title layout is hidden when its loaded list is empty; otherwise it
 * shows a localized label followed by the count. The layout ids are numbered apart from the order
 * here: activities 1, providers 2, permissions 3, receivers 4, services 5. All loaders suspend, so
 * the whole bind must run in a coroutine.
 */
package com.caldazo.avengers.app.presenter

import android.view.View
import android.widget.ImageView
import app.presenter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.loadActivities
import com.caldazo.avengers.manager.loadApkSize
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.avengers.manager.loadName
import com.caldazo.avengers.manager.loadPermissions
import com.caldazo.avengers.manager.loadProviders
import com.caldazo.avengers.manager.loadReceivers
import com.caldazo.avengers.manager.loadServices
import com.caldazo.avengers.manager.loadVersion
import com.caldazo.walkr.theme.ThemeTextView

suspend fun AppManagerItemPresenter.bindAppManagerItem(appInfo: AppInfo) {
    view.findViewById<ImageView>(R.id.item_app_img).setImageDrawable(appInfo.loadIcon())
    view.findViewById<ThemeTextView>(R.id.item_app_name).setText(appInfo.loadName())
    view.findViewById<ThemeTextView>(R.id.item_app_version).setText(appInfo.loadVersion())
    view.findViewById<ThemeTextView>(R.id.item_app_size)
        .setText(ValueFormatter.formatSize(appInfo.loadApkSize()))

    // 加载信息
    val permissions = appInfo.loadPermissions()
    // Both branches set visibility, so if this view is bound again, a layout hidden for an earlier
    // app is shown again when the new list is non-empty.
    if (permissions.isEmpty()) {
        view.findViewById<View>(R.id.item_app_detail_3_title_layout).setVisibility(View.GONE)
    } else {
        view.findViewById<View>(R.id.item_app_detail_3_title_layout).setVisibility(View.VISIBLE)
        // The title is the label, a space, then the count; for twelve permissions the label is
        // followed by " 12". The count comes from a second loadPermissions call.
        view.findViewById<ThemeTextView>(R.id.item_app_detail_3_title).setText(
            pContext.getString(R.string.app_permissions) + " " + appInfo.loadPermissions().size
        )
    }

    // Activities use the detail_1 ids, with the same hide-or-show-with-count rule.
    val activities = appInfo.loadActivities()
    if (activities.isEmpty()) {
        view.findViewById<View>(R.id.item_app_detail_1_title_layout).setVisibility(View.GONE)
    } else {
        view.findViewById<View>(R.id.item_app_detail_1_title_layout).setVisibility(View.VISIBLE)
        view.findViewById<ThemeTextView>(R.id.item_app_detail_1_title).setText(
            pContext.getString(R.string.app_activities) + " " + appInfo.loadActivities().size
        )
    }

    // Services use the detail_5 ids.
    val services = appInfo.loadServices()
    if (services.isEmpty()) {
        view.findViewById<View>(R.id.item_app_detail_5_title_layout).setVisibility(View.GONE)
    } else {
        view.findViewById<View>(R.id.item_app_detail_5_title_layout).setVisibility(View.VISIBLE)
        view.findViewById<ThemeTextView>(R.id.item_app_detail_5_title).setText(
            pContext.getString(R.string.app_services) + " " + appInfo.loadServices().size
        )
    }

    // Receivers use the detail_4 ids.
    val receivers = appInfo.loadReceivers()
    if (receivers.isEmpty()) {
        view.findViewById<View>(R.id.item_app_detail_4_title_layout).setVisibility(View.GONE)
    } else {
        view.findViewById<View>(R.id.item_app_detail_4_title_layout).setVisibility(View.VISIBLE)
        view.findViewById<ThemeTextView>(R.id.item_app_detail_4_title).setText(
            pContext.getString(R.string.app_receivers) + " " + appInfo.loadReceivers().size
        )
    }

    // Providers use the detail_2 ids; this is the last section bound.
    val providers = appInfo.loadProviders()
    if (providers.isEmpty()) {
        view.findViewById<View>(R.id.item_app_detail_2_title_layout).setVisibility(View.GONE)
    } else {
        view.findViewById<View>(R.id.item_app_detail_2_title_layout).setVisibility(View.VISIBLE)
        view.findViewById<ThemeTextView>(R.id.item_app_detail_2_title).setText(
            pContext.getString(R.string.app_providers) + " " + appInfo.loadProviders().size
        )
    }
}
