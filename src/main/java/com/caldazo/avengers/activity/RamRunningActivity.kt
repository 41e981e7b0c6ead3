/*
 * Shows a titled, themed list of the names returned by AppScanner.getPackageNames. The adapter
 * gets a spacer header and a spacer footer first. The scan then runs on a background dispatcher,
 * and its result is handed back to the main thread to fill the adapter.
 */
package com.caldazo.avengers.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeTabToolbar
import app.lifecycle.DensityUtil
import com.caldazo.walkr.view.WRecyclerView
import model.ListItem
import adapter.AppAdapter
import util.AppScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RamRunningActivity : BaseThemeActivity() {
    private lateinit var adapter: AppAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ram_running)
        findViewById<ThemeTabToolbar>(R.id.toolbar)
            .setup(null, ThemeTabToolbar.Title(resources.getString(R.string.ram_running_title)))
        adapter = AppAdapter()
        findViewById<WRecyclerView>(R.id.recycler_view).apply {
            // The adapter is passed to the layout manager as well as set on the view, so both
            // refer to the same instance.
            layoutManager = MixedLayoutManager(this@RamRunningActivity, 3, this@RamRunningActivity.adapter)
            adapter = this@RamRunningActivity.adapter
        }
        adapter.apply {
            addHeader(ListItem(666006).apply {
                // The margin is converted from 8 dp to pixels for the current screen density
                // before it is stored on the item.
                margin = DensityUtil.dpToPx(8f, this@RamRunningActivity)
                spanSize = 4
            })
            addFooter(ListItem(666006).apply {
                margin = DensityUtil.dpToPx(8f, this@RamRunningActivity)
                spanSize = 4
            })
        }
        scanApps()
    }

    private fun scanApps() {
        // The scan runs on Dispatchers.Default so that it stays off the main thread, and
        // lifecycleScope cancels it when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Default) {
            val list = AppScanner.getPackageNames(applicationContext)
            // The adapter is only touched from Dispatchers.Main, because view updates must happen
            // on the UI thread.
            launch(Dispatchers.Main) {
                adapter.setData(list.map { item ->
                    ListItem(1033, item)
                })
            }
        }
    }
}
