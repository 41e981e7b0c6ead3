/*
 * Builds the model list for a two-span recycler screen: an optional model for one package name,
 * two fixed models, then one model per CPU core, whose type depends on the core count.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.view.View
import binding.BindModel
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager

class CpuAnaFragment : BaseFragment() {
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
        // Only type 1006 per-core models take a single span, so with four or more cores they sit
        // two to a row; every other model, including type 1010 for fewer cores, spans the full
        // width.
        return this@CpuAnaFragment.getAdapter().getModel(position).type != 1006
      }
    }
  }

  override fun loadModels(models: MutableList<BindModel>, context: Context) {
    if (context.packageName == "com.caldazo.stark") {
      models.add(BindModel(2000, "ca-app-pub-0000000000000000/0000000001"))
    }

    models.add(BindModel(1005))
    models.add(BindModel(1008))

    // Per core
    val coreCount = CpuInfoManager.coreCount()
    if (coreCount < 4) {
      for (i in 0 until coreCount) {
        models.add(BindModel(1010, i))
      }
    } else {
      for (i in 0 until coreCount) {
        models.add(BindModel(1006, i))
      }
    }
  }
}
