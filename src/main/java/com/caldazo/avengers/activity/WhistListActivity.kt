/*
 * Shows a swipe-dismissable list of apps with checkboxes for the clean whitelist. initViews
 * attaches a WhitelistAdapter to the recycler view, then builds one leading row plus one row per
 * entry from AppHelper.appInfo. A row is pre-checked when its package name is in the
 * KEY_CLEAN_WHITELIST string set from preferences.
 */
package com.caldazo.avengers.activity

import adapters.WhitelistAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.PrefsHelper as PrefHelper
import com.caldazo.walkr.view.WRecyclerView
import items.AppItemModel
import kotlinx.coroutines.launch
import app.model.Model as BindModel
import res.R

class WhistListActivity : BaseSwipeActivity() {

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_clean_whitelist
    }

    override fun initViews() {
        val checkBoxAdapter = WhitelistAdapter()
        rootView.findViewById<WRecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@WhistListActivity)
            adapter = checkBoxAdapter
        }

        // lifecycleScope runs on the main dispatcher by default, so setData runs on the main
        // thread, and the work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val apps = AppHelper.appInfo()
            val models = mutableListOf<BindModel>()
            models.add(BindModel(666005))
            val whiteListSet = PrefHelper.getStringSet("KEY_CLEAN_WHITELIST")
            apps.forEach {
                val data = AppItemModel()
                data.name = it.name
                data.icon = it.icon
                data.packageName = it.pkgName
                // 已在白名单中的应用默认勾选
                data.checked = whiteListSet.contains(it.pkgName)
                val model = BindModel(1038, data)
                models.add(model)
            }
            checkBoxAdapter.setData(models)
        }
    }
}
