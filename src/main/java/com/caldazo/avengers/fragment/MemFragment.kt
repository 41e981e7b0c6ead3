/*
 * Lists the installed apps as a two-column grid and orders them by memory usage, largest first.
 * loadModel first shows every app with zero usage, then asks MemoryUsageLoader for per-package
 * usage; onMemUsageLoaded fills it in, sorts and resubmits. withHeaderAndFooter wraps every
 * submitted list with fixed header, spacer and padding rows. A package-removed broadcast drops the
 * uninstalled app from the adapter. initView registers the receiver and EventBus, and
 * onDestroyView undoes both and cancels the loader.
 */
package com.caldazo.avengers.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.MemoryUsageLoader
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.presenter.MemBoostFloatPresenter
import com.caldazo.avengers.presenter.MemCleantFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.walkr.util.ViewUtils
import binder.PresenterBinder
import common.EventMessage
import common.ListItem
import eventbus.EventBus
import model.AppItem
import res.Ids
import res.Layouts
import kotlinx.coroutines.launch
import java.util.Collections

class MemFragment : BaseFragment() {
  private val memModels = mutableListOf<ListItem>()
  private val memoryLoader = MemoryUsageLoader()
  /**
   * Packages missing from the usage map keep their current usage, which is 0 after loadModel. The
   * sort reorders memModels in place, and the copy holds the same item objects, so the positions
   * set next apply to memModels too. For example, usages 10, 30 and 20 become 30, 20, 10 with
   * positions 0, 1, 2.
   */
  private val onMemUsageLoaded = MemoryUsageLoader.UsageCallback { usage ->
    memModels.forEach { item ->
      val pkg = (item.data as AppItem).packageName
      usage[pkg]?.let { usageBytes ->
        (item.data as AppItem).usage = usageBytes
      }
    }
    Collections.sort(memModels, usageComparator)
    val sortedList = ArrayList(memModels)
    sortedList.forEachIndexed { index, item -> item.position = index }
    adapter.submitList(withHeaderAndFooter(sortedList))
  }
  /**
   * onMemUsageLoaded reads this only when the callback runs, after construction, so declaring it
   * below that lambda still leaves it set there.
   */
  private val usageComparator = Comparator<ListItem> { lhs, rhs -> compareByUsage(lhs, rhs) }

  // Drops the uninstalled app's item and renumbers the remaining app items.
  private val packageRemovedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      try {
        // For a package: data URI, schemeSpecificPart is the package name; a missing intent or
        // data ends the handler with no change.
        val packageName = intent?.data?.schemeSpecificPart ?: return
        val current = ArrayList(adapter.items)
        for (item in current) {
          if (item.type == 1031 && (item.data as AppItem).packageName == packageName) {
            current.remove(item)
            // Breaking right after remove keeps the for-each iterator from advancing over a list
            // it has just modified.
            break
          }
        }
        // Only app-grid rows are counted, so header rows do not shift the numbering; removing
        // position 1 from 0, 1, 2 leaves 0, 1.
        var pos = 0
        for (item in current) {
          if (item.type == 1031) {
            item.position = pos++
          }
        }
        adapter.submitList(current)
      } catch (ignored: Exception) {
      }
    }
  }

  /**
   * The rows run in this order: top spacer, type 1030, an ad row only under one package name, type
   * 1032, the apps, an optional pad and a bottom spacer.
   */
  private fun withHeaderAndFooter(list: List<ListItem>): List<ListItem> {
    val result = mutableListOf<ListItem>()
    result.add(ListItem(666005, ViewUtils.dpToPx(32f, MarvelApp.instance), null, 4))
    result.add(ListItem(1030))
    if (context?.packageName == "com.example.captain") {
      val adModel = ListItem(666008)
      adModel.data = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
      adModel.extra = true
      result.add(adModel)
    }
    result.add(ListItem(1032))
    result.addAll(list)
    // Pads the two-column grid to an even number of app items.
    if (list.size % 2 == 1) {
      // For example, 5 apps get one empty 1031 cell, which makes 6 half-width cells.
      result.add(ListItem(1031))
    }
    val footerOffset = if (context?.packageName == "com.example.captain") {
      ListItem(666005, ViewUtils.dpToPx(90f, context), null, 4)
    } else {
      ListItem(666005, MarvelUtil.getDimensionOffset(), null, 4)
    }
    result.add(footerOffset)
    return result
  }

  // Orders by usage, largest first.
  private fun compareByUsage(lhs: ListItem, rhs: ListItem): Int {
    val left = lhs.data as AppItem
    val right = rhs.data as AppItem
    // Comparator needs only the sign. For example, left 100 and right 300 give a diff of 200,
    // which returns 1, so the right item sorts first.
    val diff = right.usage - left.usage
    return when {
      diff > 0 -> 1
      diff < 0 -> -1
      else -> 0
    }
  }

  /**
   * Apps whose item throws are skipped, but they still use up their index, so positions can have
   * gaps until the usage callback renumbers them.
   */
  private fun loadModel() {
    lifecycleScope.launch {
      // Stops when the fragment is no longer attached.
      if (context == null) return@launch
      val packageNames = mutableListOf<String>()
      memModels.clear()
      val appInfos = AppHelper.loadAppInfo()
      appInfos.forEachIndexed { index, app ->
        try {
          val item = AppItem().apply {
            icon = app.icon
            name = app.name
            version = app.version
            packageName = app.packageName2
            usage = 0
          }
          memModels.add(ListItem(1031, item, index))
          packageNames.add(app.packageName2)
        } catch (ignored: Throwable) {
        }
      }
      adapter.submitList(withHeaderAndFooter(memModels))
      // The usage result arrives later through onMemUsageLoaded, which replaces the zero-usage
      // list.
      memoryLoader.loadUsage(packageNames, onMemUsageLoaded)
    }
  }

  override fun initView(view: View) {
    recyclerView.layoutManager = object : MixedLayoutManager(context, 2, adapter) {
      override fun isFullSpan(position: Int): Boolean {
        // Every row except an app item spans both columns.
        return adapter.getItem(position).type != 1031
      }
    }
    val header = view.findViewById<View>(Ids.float_container)
    PresenterBinder(header).addPresenter(Ids.mem_clean_float, MemCleantFloatPresenter()).bindModel(ListItem(1000, this))
    if (PrefsHelper.getBoolean("KEY_SHOW_RAM_BOOST", true)) {
      PresenterBinder(header).addPresenter(Ids.mem_boost_float, MemBoostFloatPresenter()).bindModel(ListItem(1000, this))
    } else {
      // INVISIBLE keeps the boost panel's space in the layout.
      view.findViewById<View>(Ids.mem_boost_float).visibility = View.INVISIBLE
    }
    val intentFilter = IntentFilter()
    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
    intentFilter.addDataScheme("package")
    // This receiver and the EventBus registration are paired with the unregister calls in
    // onDestroyView.
    view.context.registerReceiver(packageRemovedReceiver, intentFilter)
    EventBus.getDefault().register(this)
  }

  override fun onDataLoaded(models: List<ListItem>, context: Context) {
    // The models passed in are ignored, and the list is rebuilt from the installed apps.
    loadModel()
  }

  override fun onDestroy() {
    super.onDestroy()
    CleanManager.scan()
  }

  override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
    return ViewUtils.inflate(group, Layouts.fragment_mem)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    memoryLoader.cancel()
    context?.unregisterReceiver(packageRemovedReceiver)
    EventBus.getDefault().unregister(this)
  }

  /**
   * This receives EventMessage posts once initView has registered the fragment; only
   * "permission_request" triggers a rescan and a reload.
   */
  fun onEventMainThread(event: EventMessage) {
    if (event.action == "permission_request") {
      CleanManager.scan()
      loadModel()
    }
  }
}
