/*
 * Builds a CPU screen as a two-column list. initView sets the layout manager and binds one of two
 * header presenters, picked by a stored preference. loadModel fills the item list, adding one
 * half-width row per CPU core. For package com.caldazo.stark, extra device-info items are built in
 * a coroutine on lifecycleScope, appended to the same list after loadModel has returned, and
 * pushed to the adapter with setItems. Destroying the fragment calls CleanManager.scan().
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import binder.ViewBinder
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.presenter.CpuCoolPresenter
import com.caldazo.avengers.presenter.MemCleantFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.walkr.util.ViewUtils
import kotlinx.coroutines.launch
import model.ListItem
import res.R

open class CpuFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = ViewUtils.inflate(container, R.layout.fragment_cpu)

    override fun initView(root: View) {
        // Items of type 1004 take one of the two spans, so 4 cores form two rows of two; every
        // other type spans the full width.
        recyclerView.layoutManager = object : MixedLayoutManager(requireContext(), 2, adapter) {
            override fun isFullSpan(position: Int): Boolean {
                return adapter.getItem(position).type != 1004
            }
        }
        // 顶部 cleaner, 根据 prefs 选择显示哪个
        val cpuCoolContainer = root.findViewById<View>(R.id.container_cpu_cool)
        val memCleanContainer = root.findViewById<View>(R.id.container_mem_clean)
        // A missing key defaults to true, so the CPU-cool header shows first; INVISIBLE rather
        // than GONE keeps the hidden container's space in the layout.
        if (PrefsHelper.getBoolean("KEY_SHOW_CPU_COOL", true)) {
            cpuCoolContainer.visibility = View.VISIBLE
            memCleanContainer.visibility = View.INVISIBLE
            ViewBinder(cpuCoolContainer).bind(CpuCoolPresenter()).setModel(ListItem(1000, this))
        } else {
            cpuCoolContainer.visibility = View.INVISIBLE
            memCleanContainer.visibility = View.VISIBLE
            ViewBinder(memCleanContainer).bind(MemCleantFloatPresenter()).setModel(ListItem(1000, this))
        }
    }

    override fun loadModel(models: MutableList<ListItem>, context: Context) {
        // A type 666005 item built with 32 dp converted to pixels for this context.
        models.add(ListItem(666005, ViewUtils.dpToPx(32f, context), null, 4))
        models.add(ListItem(1001))
        if (context.packageName == "com.caldazo.stark") {
            val adModel = ListItem(666008)
            adModel.text = "ca-app-pub-0000000000000000/0000000001"
            adModel.enable = true
            models.add(adModel)
        }
        models.add(ListItem(1002))
        models.add(ListItem(103))
        // A count of 0 adds no per-core rows.
        val cpuCount = CpuInfoManager.coreCount()
        // 每个 CPU 核心一项
        for (i in 0 until cpuCount) {
            models.add(ListItem(1004, i))
        }

        if (context.packageName == "com.caldazo.stark") {
            // This runs after loadModel returns, so these items land after the per-core rows and
            // the whole list is sent to the adapter again; on other packages nothing here calls
            // setItems.
            lifecycleScope.launch {
                val list = mutableListOf<ListItem>()
                list.add(MarvelUtil.buildSystemModel())
                list.add(MarvelUtil.buildRamModel())
                list.add(MarvelUtil.buildBatteryModel())
                list.add(MarvelUtil.buildHardwareModel())
                list.add(MarvelUtil.buildScreenModel())
                list.add(ListItem(666005, ViewUtils.dpToPx(90f, context), null, 4))
                models.addAll(list)
                adapter.setItems(models)
            }
        } else {
            models.add(ListItem(666005, MarvelUtil.getDimensionOffset(), null, 4))
        }
    }

    /**
     * super runs first, then the scan.
     */
    override fun onDestroy() {
        super.onDestroy()
        CleanManager.scan()
    }
}
