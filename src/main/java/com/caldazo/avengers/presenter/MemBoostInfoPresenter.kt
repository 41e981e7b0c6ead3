/*
 * Fills a memory-boost info card with a fixed title, text and icon, then reads the reclaimable RAM
 * in the host's coroutine scope. It shows that amount as a number and a unit, and posts it on the
 * default EventBus as a "boost_scan" message. It also fills up to four app slots from the top
 * packages, or shows an empty view when there are none. From the end of bind until unbind, the
 * presenter listens on EventBus. A "boost_complete" message zeroes the amount and marks the card
 * done, and "boost_complete" or "permission_request" re-read the top packages.
 */
package com.caldazo.avengers.presenter

import android.content.pm.PackageManager
import android.view.View
import apps.AppListHelper
import base.BasePresenter
import de.greenrobot.event.EventBus
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import kotlinx.coroutines.launch
import model.ListItem
import model.EventMessage
import com.caldazo.avengers.R

class MemBoostInfoPresenter: BasePresenter() {

    override fun bind(model: ListItem) {
        viewHelper.findView(R.id.infoTitle).setTextRes(R.string.memBoostInfoTitle)
        viewHelper.findView(R.id.infoContent).setTextRes(R.string.memBoostInfoContent)

        rootView.findViewById<ThemeIcon>(R.id.infoIcon).setImageResId(R.drawable.memBoostIcon)

        // The RAM query runs in the host scope, so bind returns first; the size views and the
        // "boost_scan" post only happen once the query completes.
        host.scope.launch {
            val toClean = MemInfoManager.queryCurrentCanCleanRam()
            // The same double goes to formatSize and formatUnit, so the number and its unit land
            // in two separate views.
            viewHelper.findView(R.id.memSizeNumber).text = FormatHelper.formatSize(toClean.toDouble())
            viewHelper.findView(R.id.memSizeUnit).text = FormatHelper.formatUnit(toClean.toDouble())
            viewHelper.findView(R.id.memStatus).setTextRes(R.string.memBoostScanResult)

            // 将memory的值传递出去
            EventBus.getDefault().post(EventMessage("boost_scan", toClean))
        }

        bindTopApps()

        // Registration comes last in bind and is undone in unbind; without the unregister, later
        // events would still update these views after unbind.
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: EventMessage) {
        if (event.type == "boost_complete") {
            // After a completed boost the amount is set to zero directly rather than queried
            // again.
            viewHelper.findView(R.id.memSizeNumber).text = FormatHelper.formatSize(0.0)
            viewHelper.findView(R.id.memSizeUnit).text = FormatHelper.formatUnit(0.0)
            viewHelper.findView(R.id.memStatus).setTextRes(R.string.memBoostDone)
        }

        if (event.type == "boost_complete") {
            bindTopApps()
        }

        if (event.type == "permission_request") {
            bindTopApps()
        }
    }

    /**
     * Either shows the empty view or shows the app slots, so only one of the two containers is
     * visible after each call.
     */
    private fun bindTopApps() {
        val showApps = AppListHelper.getTopPackages(viewHelper.context)

        if (showApps.isEmpty()) {
            // The root click listener is set only on this empty path.
            rootView.setOnClickListener { onNoAppsClick(it) }

            viewHelper.findView(R.id.appsEmptyView).visibility = View.VISIBLE
            viewHelper.findView(R.id.appsContainer).visibility = View.INVISIBLE
            return
        }

        viewHelper.findView(R.id.appsContainer).visibility = View.VISIBLE
        viewHelper.findView(R.id.appsEmptyView).visibility = View.INVISIBLE

        // 4个UI icon id
        val iconIds = intArrayOf(R.id.appIcon1, R.id.appIcon2, R.id.appIcon3, R.id.appIcon4)
        val nameIds = intArrayOf(R.id.appName1, R.id.appName2, R.id.appName3, R.id.appName4)

        // All four slots are hidden first, so slots a shorter list or a failed lookup does not
        // reach stay hidden, even after an earlier call filled them.
        for (id in iconIds) {
            viewHelper.findView(id).visibility = View.INVISIBLE
        }

        for (id in nameIds) {
            viewHelper.findView(id).visibility = View.INVISIBLE
        }

        val pm: PackageManager = rootView.context.packageManager

        // The loop fills at most four slots. For example, six packages fill slots 0 to 3, and two
        // packages fill slots 0 and 1 and leave 2 and 3 hidden.
        for (i in 0 until Math.min(showApps.size, 4)) {
            // If a lookup throws, the loop moves on to the next slot; any view of that slot not
            // yet made visible stays hidden.
            try {
                val ai = pm.getApplicationInfo(showApps[i], PackageManager.GET_META_DATA)
                viewHelper.findView(iconIds[i]).setImageDrawable(ai.loadIcon(pm))
                viewHelper.findView(iconIds[i]).visibility = View.VISIBLE
                viewHelper.findView(nameIds[i]).text = ai.loadLabel(pm)
                viewHelper.findView(nameIds[i]).visibility = View.VISIBLE
            } catch (ignored: Exception) {
            }
        }
    }

    private fun onNoAppsClick(view: View) {
    }

}
