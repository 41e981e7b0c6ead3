/*
 * Shows the installed apps as a selectable list, marking each app whose package name is among the
 * stored game boosts. initViews puts a two-row placeholder list on screen at once. A
 * main-dispatcher coroutine then awaits loadData, which reads the database and app info on the IO
 * dispatcher and returns the full list that replaces the placeholder.
 */
package com.caldazo.avengers.activity

import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.view.WRecyclerView
import item.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AppItem
import res.R
import ui.AppListAdapter

class GameAddActivity: BaseSwipeActivity() {

    private lateinit var adapter: AppListAdapter

    override fun isSwipeEnabled() = true

    override val layoutId get() = R.layout.activity_game_add

    override fun getThemeStyle() = ThemeManager.getInstance().getThemeStyle()

    override fun initViews() {
        adapter = AppListAdapter()
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Placeholder rows shown while loading; each setItems call replaces the adapter's content,
        // so these rows vanish once loadData returns.
        val list = mutableListOf<ListItem>()
        list.add(ListItem(666004))
        list.add(ListItem(1082))
        adapter.setItems(list)
        // Launched in lifecycleScope, so the coroutine is cancelled when the activity is destroyed
        // and never fills a dead adapter.
        lifecycleScope.launch(Dispatchers.Main) {
            val data = loadData()
            adapter.setItems(data)
        }
    }

    private suspend fun loadData(): List<ListItem> = withContext(Dispatchers.IO) {
        val mGames = mutableListOf<String>()
        try {
            // Reads up to 1000 stored entries; on any exception the names gathered so far are
            // kept, and with none every app shows unselected.
            val games = DBManager.databaseHelper.getGameBoosts(1000)
            for (tmp in games) {
                mGames.add(tmp.packageName)
            }
        } catch (e: Exception) {}

        val list = mutableListOf<ListItem>()
        list.add(ListItem(666004))
        val apps = AppHelper.loadAppInfo()
        for (app in apps) {
            list.add(ListItem(1054,
                AppItem().apply {
                    this.icon = app.icon
                    this.name = app.name
                    this.packageName = app.packageName
                    // List contains is linear, so 1000 stored names against 200 apps costs up to
                    // 200,000 string compares.
                    this.selected = mGames.contains(app.packageName)
                }))
        }

        list
    }

}
