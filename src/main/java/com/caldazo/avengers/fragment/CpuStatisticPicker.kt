/*
 * Shows a dialog whose list holds one 1005 item followed by one 1006 item per CPU core, laid out
 * in two columns where only the per-core items share a row. initView wires the adapter and layout
 * manager, fills the list, and caps the list height when there are more than 8 cores.
 * findCachedViewById memoizes view lookups in viewCache, and q0 empties that cache again.
 */
package com.caldazo.avengers.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.util.DisplayUtil
import com.caldazo.walkr.view.WRecyclerView
import dialog.BaseDialog
import model.ListItem
import recycler.ItemAdapter
import res.LayoutIds
import res.ViewIds

class CpuStatisticPicker : BaseDialog() {
  /**
   * Keyed by view id. Entries are added only when a lookup succeeds, so a view that is not found
   * is searched for again on every call.
   */
  val viewCache: MutableMap<Int, View> = LinkedHashMap()
  private val adapter = ItemAdapter()

  override fun clearFindViewByIdCache() {
    viewCache.clear()
  }

  override fun layoutId(): Int = LayoutIds.cpuStatisticPicker

  override fun initView() {
    contentView().findViewById<WRecyclerView>(ViewIds.recyclerView).adapter = adapter
    contentView().findViewById<WRecyclerView>(ViewIds.recyclerView).layoutManager =
      object : MixedLayoutManager(t(), 2, adapter) {
        override fun isFullSpan(position: Int): Boolean {
          // per-core items share a row, all others take the full width
          return adapter.getItem(position).type != 1006
        }
      }

    val list = mutableListOf<ListItem>()
    list.add(ListItem(1005))
    val coreCount = CpuInfoManager.coreCount()
    for (i in 0 until coreCount) {
      list.add(ListItem(1006, i))
    }

    // With up to 8 cores the list keeps its layout height; above that it is pinned to 420dp,
    // converted to pixels for the current display.
    if (coreCount > 8) {
      val params = contentView().findViewById<WRecyclerView>(ViewIds.recyclerView).layoutParams
      params.height = DisplayUtil.dpToPx(420f, t())
      contentView().findViewById<WRecyclerView>(ViewIds.recyclerView).layoutParams = params
    }

    adapter.setItems(list)

    (findCachedViewById(ViewIds.closeButton) as ThemeRectRelativeLayout).setOnClickListener { z1() }
  }

  fun findCachedViewById(id: Int): View? {
    var view = viewCache[id]
    if (view == null) {
      view = O()?.findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    return view
  }

  override fun q0() {
    super.q0()
    clearFindViewByIdCache()
  }

  companion object Launcher {

    fun show(activity: FragmentActivity) {
      // The class's simple name is passed to H1 as the tag.
      val picker = CpuStatisticPicker()
      picker.H1(activity.supportFragmentManager, CpuStatisticPicker::class.java.simpleName)
    }
  }
}
