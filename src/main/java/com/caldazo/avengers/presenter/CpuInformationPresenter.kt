/*
 * Fills a CPU information card. The core count is set right away. The chip name and formatted info
 * list are fetched in a coroutine before being shown.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import model.ListItem
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.CpuInfoManager
import base.BasePresenter
import kotlinx.coroutines.launch

class CpuInformationPresenter : BasePresenter() {
    override fun bind(model: ListItem) {
        rootView.findViewById<TextView>(R.id.core_count).text = CpuInfoManager.getCoreCount().toString()

        scopeOwner.scope.launch {
            CpuInfoManager.getChipName().apply {
                // A null or empty chip name hides the whole container.
                if (TextUtils.isEmpty(this)) {
                    rootView.findViewById<View>(R.id.cpu_info_container).visibility = View.GONE
                } else {
                    rootView.findViewById<View>(R.id.cpu_info_container).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.cpu_info).text = this
                }
            }
            // The info list is set whether or not a chip name was found.
            rootView.findViewById<TextView>(R.id.cpu_info_list).text =
                DisplayFormatter.formatCpuInfo(CpuInfoManager.getCpuInfoList())
        }
    }
}
