/*
 * Lists installed apps in a two-span recycler and fills in their sizes later. loadModels builds
 * one type 1080 model per app inside a lifecycle coroutine and shows them with zero size. It then
 * hands the package names to AppScanner, whose callback writes the sizes into the shared appModels
 * list, sorts it largest first and re-publishes it behind the non-app models. A receiver
 * registered in onAttach drops the model of an uninstalled package, and n0 cancels the scan and
 * unregisters that receiver.
 */
package com.caldazo.avengers.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.lifecycleScope
import binding.BindModel
import com.caldazo.avengers.helper.AppScanner
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.AppHelper
import kotlinx.coroutines.launch
import model.AppItemModel
import java.util.ArrayList
import java.util.Comparator

class MemAppFragment : BaseFragment() {
  private val viewCache = mutableMapOf<Int, View>()

  private val appModels = arrayListOf<BindModel>()
  private val appScanner = AppScanner()
  private val scanCallback = AppScanner.ScanCallback { sizes -> updateAppSizes(sizes) }
  private val sizeComparator = Comparator<BindModel> { lhs, rhs -> compareBySize(lhs, rhs) }

  private fun updateAppSizes(sizes: Map<String, Long>) {
    appModels.forEach {
      val item = it.data as AppItemModel
      // Packages absent from the scan result keep their current size.
      sizes[item.packageName]?.let { s -> item.size = s }
    }
    appModels.sortWith(sizeComparator)
    val newList = ArrayList(appModels)
    newList.forEachIndexed { index, bindModel -> bindModel.position = index }
    // Positions are renumbered from zero before the non-app models are prepended, so those keep
    // their own positions.
    newList.addAll(0, getAdapter().getModels().filter { it.type != 1080 })
    getAdapter().setModels(newList)
  }

  // larger apps first
  private fun compareBySize(lhs: BindModel, rhs: BindModel): Int {
    val lSize = (lhs.data as AppItemModel).size
    val rSize = (rhs.data as AppItemModel).size
    // For example lSize 10 and rSize 30 give 1, which places lhs after rhs, so larger apps come
    // first.
    return if (rSize - lSize > 0) 1 else if (rSize - lSize < 0) -1 else 0
  }

  override fun addHeaderModel() {
    val models = arrayListOf<BindModel>()
    models.add(BindModel(2002))
    getAdapter().setModels(models)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    val filter = IntentFilter()
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
    filter.addDataScheme("package")
    context.registerReceiver(packageRemovedReceiver, filter)
  }

  private val packageRemovedReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // For the package scheme the scheme-specific part is the package name.
      val packageName = intent.data!!.schemeSpecificPart
      val data = ArrayList(getAdapter().getModels())
      // remove the model of the removed package
      for (bindModel in data) {
        if (bindModel.type != 1080) continue
        val model = bindModel.data as AppItemModel
        if (model.packageName == packageName) {
          data.remove(bindModel)
          // Breaking right after the removal keeps the loop from advancing over the modified list,
          // which would throw a ConcurrentModificationException.
          break
        }
      }
      var position = 0
      data.forEach { it.position = position++ }
      getAdapter().setModels(data)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  override fun n0() {
    super.n0()
    appScanner.cancel()
    context?.unregisterReceiver(packageRemovedReceiver)
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  override fun setupLayoutManager(view: View) {
    getRecyclerView().layoutManager = MixedLayoutManager(context, 2, getAdapter())
  }

  override fun loadModels(models: MutableList<BindModel>, context: Context) {
    lifecycleScope.launch {
      val packages = ArrayList<String>()
      appModels.clear()
      AppHelper.loadApps().forEachIndexed { index, appInfo ->
        try {
          val data = AppItemModel()
          data.name = appInfo.name
          data.icon = appInfo.icon
          appInfo.version
          data.packageName = appInfo.packageName
          data.size = 0L
          val model = BindModel(1080, data, index)
          models.add(model)
          appModels.add(model)
          packages.add(appInfo.packageName)
        } catch (_: Throwable) {
        }
      }
      getAdapter().setModels(models)
      appScanner.query(packages, scanCallback)
    }
  }
}
