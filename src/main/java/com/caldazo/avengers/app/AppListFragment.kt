/*
 * Shows a list of installed apps that is kept in step with package removals and with an
 * activity-wide sort choice. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy. When a package is removed, the receiver strips it from the shared AppManager lists
 * and cache and calls afterSetup again. afterSetup attaches an AppListObserver to the sort
 * setting. loadItems sorts the apps on a background dispatcher, interleaves app rows with
 * dividers, ends with a larger spacer divider and hands the result to the adapter.
 */
package com.caldazo.avengers.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import divider.DividerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Model
import app.presenter.AppPrefs
import app.presenter.PresenterFactory as ItemAdapter
import app.presenter.ItemType
import androidx.lifecycle.ViewModelProvider
import app.util.ViewUtils
import viewmodel.SortViewModel as AppScopeViewModel
import android.os.Bundle
import com.caldazo.avengers.manager.loadApkSize
import com.caldazo.avengers.manager.loadName
import com.caldazo.avengers.manager.loadPackageInfo

class AppListFragment : BaseListFragment() {

    override fun createAdapter(): ItemAdapter = ItemAdapter(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties the receiver to the fragment
        // instance rather than to its view, so broadcasts can arrive while no view exists.
        registerReceiver()
    }

    fun registerReceiver() {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Removal broadcasts carry a package: URI, and a filter with no data scheme only
            // matches intents without data, so without this line the receiver would never fire.
            addDataScheme("package")
        }
        context?.registerReceiver(uninstallReceiver, filter)
    }

    override fun afterSetup() {
        val scopeViewModel = ViewModelProvider(requireActivity()).get(AppScopeViewModel::class.java)
        // Clearing first means repeated calls, such as the receiver's reload, leave a single
        // observer instead of stacking one per call.
        scopeViewModel.sortBy.removeObservers(viewLifecycleOwner)
        scopeViewModel.sortBy.observe(viewLifecycleOwner, AppListObserver(this))
    }

    // Drops an uninstalled package from the cached app lists, then reloads.
    private val uninstallReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                intent.data?.let {
                    // For a URI like package:com.example.app the scheme-specific part is
                    // com.example.app, which is the key used in every list below.
                    val packageName = it.schemeSpecificPart ?: return@let
                    // Each list is searched on its own and only the first matching entry is
                    // removed from it.
                    AppManager.userApps.find { info -> info.packageName == packageName }?.let { info -> AppManager.userApps.remove(info) }
                    AppManager.systemApps.find { info -> info.packageName == packageName }?.let { info -> AppManager.systemApps.remove(info) }
                    AppManager.allApps.find { info -> info.packageName == packageName }?.let { info -> AppManager.allApps.remove(info) }
                    AppManager.gameApps.find { info -> info.packageName == packageName }?.let { info -> AppManager.gameApps.remove(info) }
                    AppManager.appCache.remove(packageName)
                }
                // viewLifecycleOwner throws when the fragment has no view, so the reload is
                // skipped between onDestroyView and onDestroy.
                if (view != null) afterSetup()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(uninstallReceiver)
    }
}

/**
 * Appends to items without clearing it. With three apps the loop adds six entries, one is dropped
 * and the spacer is added, leaving six. An empty list leaves only the spacer.
 */
internal suspend fun loadItems(apps: List<AppInfo>, items: ArrayList<Model>, fragment: AppListFragment) {
    sort(AppPrefs.getSortBy(), apps).forEach { app ->
        items.add(
            Model(
                ItemType.APP,
                app,
                arg2 = ViewUtils.toPixelSize(1, 16f),
                arg3 = ViewUtils.toPixelSize(1, 16f)
            )
        )
        items.add(
            Model(
                ItemType.DIVIDER,
                DividerItem(
                    ViewUtils.toPixelSize(1, 20f),
                    true,
                    ViewUtils.toPixelSize(1, 82f),
                    ViewUtils.toPixelSize(1, 16f)
                )
            )
        )
    }
    // No divider after the last app row.
    if (apps.isNotEmpty()) {
        items.remove(items.last())
    }
    items.add(
        Model(
            ItemType.DIVIDER,
            DividerItem(
                ViewUtils.toPixelSize(1, 120f)
            )
        )
    )
    // The sort switches back from Dispatchers.Default before returning, so this assignment runs on
    // the caller's dispatcher.
    fragment.getAdapter().items = items
}

/**
 * Each sort key is computed once per app into a map, so the comparator looks keys up instead of
 * reloading package data on every comparison. An unknown sort value returns the list in its given
 * order.
 */
private suspend inline fun sort(sort: String, appList: List<AppInfo>): List<AppInfo> = withContext(Dispatchers.Default) {
    when (sort) {
        "sort_by_install" -> {
            // An app whose package info cannot be loaded gets the key 0L.
            appList.sortedWith(
                ButtonComparator(
                    0,
                    appList.associateWithTo(LinkedHashMap()) { app -> app.loadPackageInfo()?.firstInstallTime ?: 0L })
            )
        }

        "sort_by_update" -> {
            appList.sortedWith(
                ButtonComparator(
                    1,
                    appList.associateWithTo(LinkedHashMap()) { app ->
                        app.loadPackageInfo()?.lastUpdateTime ?: 0L
                    })
            )
        }

        "sort_by_name" -> {
            // Names are compared with case-insensitive ordering.
            appList.sortedWith(
                LabelComparator(
                    String.CASE_INSENSITIVE_ORDER,
                    appList.associateWithTo(LinkedHashMap()) { app -> app.loadName() })
            )
        }

        "sort_by_size" -> {
            appList.sortedWith(
                ButtonComparator(
                    2,
                    appList.associateWithTo(LinkedHashMap()) { app -> app.loadApkSize() })
            )
        }

        else -> appList
    }
}
