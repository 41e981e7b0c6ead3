/*
 * Rebuilds the app list each time the observed string changes. It reads the "app_scope" int from
 * the fragment's arguments, starts the result list with a header model, and fetches that scope's
 * apps from AppManager. Both lists then go to loadItems inside the fragment's lifecycle coroutine
 * scope.
 */
package com.caldazo.avengers.app

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.model.Model
import app.presenter.ItemType
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.launch

class AppListObserver(private val fragment: AppListFragment) : Observer<String> {
    override fun onChanged(value: String) {
        val itemListResult = ArrayList<Model>()
        val appScope = fragment.requireArguments().getInt("app_scope")

        itemListResult.add(
            Model(ItemType.APP_LIST_HEADER)
        )
        val dataList = AppManager.getAppList(appScope)

        fragment.lifecycleScope.launch { loadItems(dataList, itemListResult, fragment) }
    }
}
