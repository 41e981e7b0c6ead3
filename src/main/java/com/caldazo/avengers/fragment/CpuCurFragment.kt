/*
 * Builds the model list for a two-span recycler screen: an optional model for one package name, a
 * fixed leading model, a second one only on multi-core devices, one model per core and a closing
 * model.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.view.View
import binding.BindModel
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager

class CpuCurFragment : BaseFragment() {
  private val viewCache = mutableMapOf<Int, View>()

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  override fun setupLayoutManager(view: View) {
    getRecyclerView().layoutManager = object : MixedLayoutManager(context, 2, getAdapter()) {
      override fun isFullSpan(position: Int): Boolean {
        // Only type 1003 models share rows two to a row; with fewer than four cores the per-core
        // models are type 1009 and each fills a whole row.
        return this@CpuCurFragment.getAdapter().getModel(position).type != 1003
      }
    }
  }

  override fun loadModels(models: MutableList<BindModel>, context: Context) {
    if (context.packageName == "com.caldazo.stark") {
      models.add(BindModel(2000, "ca-app-pub-0000000000000000/0000000002"))
    }

    models.add(BindModel(1001))
    if (CpuInfoManager.coreCount() > 1) {
      models.add(BindModel(1002))
    }

    val cpuCount = CpuInfoManager.coreCount()
    if (cpuCount < 4) {
      for (i in 0 until CpuInfoManager.coreCount()) {
        models.add(BindModel(1009, i))
      }
    } else {
      for (i in 0 until CpuInfoManager.coreCount()) {
        models.add(BindModel(1003, i))
      }
    }

    models.add(BindModel(1007))
  }
}
