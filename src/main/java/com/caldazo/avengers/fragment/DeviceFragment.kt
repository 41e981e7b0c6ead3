/*
 * Builds a device-info list: two leading items are added synchronously, while the system, RAM,
 * battery, CPU, hardware and screen models are built in a coroutine on lifecycleScope and appended
 * later.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.util.ViewUtils
import kotlinx.coroutines.launch
import model.ListItem

class DeviceFragment : BaseFragment() {

    override fun loadModel(models: MutableList<ListItem>, context: Context) {
        models.add(ListItem(666005, ViewUtils.dpToPx(32f, context), null, 4))
        if (context.packageName == "com.caldazo.game.booster.lite") {
            models.add(ListItem(666008, "ca-app-pub-0000000000000000/0000000002"))
        }
        // Items are collected separately and added with one addAll right before setItems, so the
        // adapter gets them in this order after loadModel returns.
        lifecycleScope.launch {
            val list = mutableListOf<ListItem>()
            list.add(MarvelUtil.buildSystemModel())
            list.add(MarvelUtil.buildRamModel())
            list.add(MarvelUtil.buildBatteryModel())
            list.add(MarvelUtil.buildCpuModel())
            list.add(MarvelUtil.buildHardwareModel())
            list.add(MarvelUtil.buildScreenModel())
            list.add(ListItem(666005, MarvelUtil.getDimensionOffset(), null, 4))
            models.addAll(list)
            adapter.setItems(models)
        }
    }
}
