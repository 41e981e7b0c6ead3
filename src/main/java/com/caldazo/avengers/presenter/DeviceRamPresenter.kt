/*
 * Fills a titled list of device info rows from a ListItem, inflating one row per InfoItem and
 * remembering the value views of the memory and clean rows. The memory and clean listeners are
 * registered after the rows exist and removed in unbind. Each one rewrites its remembered view
 * with values queried from MemInfoManager inside the host's coroutine scope. A listener does
 * nothing while its view field is null.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import com.caldazo.avengers.manager.CleanManager
import info.InfoItem
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.util.ViewUtils
import model.ListItem
import base.BasePresenter
import kotlinx.coroutines.launch
import com.caldazo.avengers.R

class DeviceRamPresenter : BasePresenter() {

    /**
     * Set in bind for a row whose icon is ic_clean, and if several rows match, the last one wins.
     * availRamView follows the same rule for ic_memory.
     */
    private var cleanView: TextView? = null
    private var availRamView: TextView? = null

    private val memoryListener = object : MemInfoManager.MemoryListener {
        // The text is the freshly fetched available RAM. Nothing happens
        // while no row had the ic_memory icon.
        override fun onAvailRamUpdated(availRam: Long) {
            availRamView?.run {
                host.scope().launch {
                    // The availRam argument is not used, and the value is queried again inside the
                    // coroutine.
                    val av = MemInfoManager.queryCurrentAvailRam()
                    text = FormatHelper.formatMemory(av)
                }
            }
        }
    }

    private val cleanListener = object : CleanManager.CleanListener() {
        // Shows available RAM after cleaning minus before. For example, 700 before and 900 after
        // formats 200; a smaller after value gives a negative amount.
        override fun onCleaned(clean: Long) {
            cleanView?.run {
                host.scope().launch {
                    val before = MemInfoManager.getAvailRamBeforeClean()
                    val after = MemInfoManager.getAvailRamAfterClean()
                    text = FormatHelper.formatMemory(after - before)
                }
            }
        }
    }

    override fun bind(model: ListItem) {

        val titleIndex = rootView.findViewById<ThemeIndexTextView>(R.id.title_index)
        // title must be a String and items must hold InfoItem elements, or a cast fails.
        titleIndex.text = model.title as String
        val groupList = holder.id(R.id.item_container).group()
        // Clearing first means a rebind replaces the rows instead of appending to them.
        groupList.removeAllViews()
        for (di in model.items as List<InfoItem>) {
            val item = ViewUtils.inflate(groupList, R.layout.item_device_info)
            item.findViewById<TextView>(R.id.item_name).text = di.title
            val valueView = item.findViewById<TextView>(R.id.item_value)
            valueView.text = di.value
            item.findViewById<ThemeIcon>(R.id.item_icon).imageResId = di.icon
            groupList.addView(item)
            // Keep the value views that the listeners refresh later
            if (di.icon == R.drawable.ic_memory) {
                availRamView = valueView
            } else if (di.icon == R.drawable.ic_clean) {
                cleanView = valueView
            }
        }

        // Listeners are added after the loop, so a callback finds the value views already chosen.
        MemInfoManager.addMemoryListener(memoryListener)
        CleanManager.addListener(cleanListener)
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memoryListener)
        CleanManager.removeListener(cleanListener)
    }

}
