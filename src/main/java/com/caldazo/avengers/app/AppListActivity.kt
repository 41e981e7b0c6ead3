/*
 * Builds a list of apps from the package names passed in the "PACKAGE_NAMES" extra. Each app is
 * looked up through AppManager, and the adapter shows the apps with a divider between neighbours.
 */
package com.caldazo.avengers.app

import app.model.Model
import app.presenter.PresenterFactory as AppItemAdapter
import app.presenter.ItemType
import app.util.ViewUtils
import divider.DividerItem
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.view.ItemListAdapter as ItemAdapter

class AppListActivity : SwipeActivity() {

    override fun onLayoutReady() {
        // The extra is required, and the !! throws if it is absent.
        val packageNames = intent.getStringArrayListExtra("PACKAGE_NAMES")!!
        val adapter: ItemAdapter = AppItemAdapter(0)
        recyclerView.adapter = adapter
        val modelList = mutableListOf<Model>()
        for (pkn in packageNames) {
            // The result of findApp is stored as it is, so an unknown package name still adds an
            // item.
            modelList.add(
                Model(
                    ItemType.APP,
                    AppManager.instance.findApp(pkn)  // 应用的详细信息
                )
            )
            modelList.add(
                Model(
                    ItemType.DIVIDER,
                    DividerItem(
                        ViewUtils.toPixelSize(1, 20),
                        true,
                        ViewUtils.toPixelSize(1, 66),
                        0
                    )
                )
            )
        }
        // Each app is followed by a divider, so dropping the last divider leaves dividers only
        // between apps: three packages give five items.
        if (modelList.isNotEmpty()) {
            modelList.removeAt(modelList.lastIndex)
        }
        adapter.setItems(modelList)
    }
}
