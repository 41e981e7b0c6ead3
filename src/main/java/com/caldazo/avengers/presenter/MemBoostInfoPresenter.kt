package com.caldazo.avengers.presenter

import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import apps.AppListHelper
import base.BasePresenter
import de.greenrobot.event.EventBus
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import kotlinx.coroutines.launch
import model.ListItem
import model.EventMessage
import com.caldazo.avengers.R.drawable as DrawableRes
import com.caldazo.avengers.R.id as IdRes
import com.caldazo.avengers.R.string as StringRes

/**
 * Fills the memory boost info card: the boostable size from a background scan, the top apps, and
 * updates from boost events.
 */
class MemBoostInfoPresenter: BasePresenter() {

    override fun bind(model: ListItem) {
        rootView.findViewById<TextView>(IdRes.infoTitle).setText(StringRes.memBoostInfoTitle)
        rootView.findViewById<TextView>(IdRes.infoContent).setText(StringRes.memBoostInfoContent)

        rootView.findViewById<ThemeIcon>(IdRes.infoIcon).imageResId = DrawableRes.memBoostIcon

        // When the scan finishes, the size is shown and posted as "boost_scan" so other listeners
        // get the same byte count.
        env.scope.launch {
            val toClean = MemInfoManager.queryCurrentCanCleanRam()
            rootView.findViewById<TextView>(IdRes.memSizeNumber).text = DisplayFormatter.formatSize(toClean.toDouble())
            rootView.findViewById<TextView>(IdRes.memSizeUnit).text = DisplayFormatter.formatUnit(toClean.toDouble())
            rootView.findViewById<TextView>(IdRes.memStatus).setText(StringRes.memBoostScanResult)

            // 将memory的值传递出去
            EventBus.getDefault().post(EventMessage("boost_scan", toClean))
        }

        bindTopApps()

        // Registered only after the views are filled; unbind unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * "boost_complete" resets the shown size to zero and reloads the app list;
     * "permission_request" only reloads the list.
     */
    fun onEventMainThread(event: EventMessage) {
        if (event.type == "boost_complete") {
            rootView.findViewById<TextView>(IdRes.memSizeNumber).text = DisplayFormatter.formatSize(0.0)
            rootView.findViewById<TextView>(IdRes.memSizeUnit).text = DisplayFormatter.formatUnit(0.0)
            rootView.findViewById<TextView>(IdRes.memStatus).setText(StringRes.memBoostDone)
        }

        if (event.type == "boost_complete") {
            bindTopApps()
        }

        if (event.type == "permission_request") {
            bindTopApps()
        }
    }

    /**
     * Shows at most four of the top packages; with none, the empty view takes the container's
     * place.
     */
    private fun bindTopApps() {
        val showApps = AppListHelper.getTopPackages(env.context)

        if (showApps.isEmpty()) {
            rootView.setOnClickListener { onNoAppsClick(it) }

            rootView.findViewById<View>(IdRes.appsEmptyView).visibility = View.VISIBLE
            rootView.findViewById<View>(IdRes.appsContainer).visibility = View.INVISIBLE
            return
        }

        rootView.findViewById<View>(IdRes.appsContainer).visibility = View.VISIBLE
        rootView.findViewById<View>(IdRes.appsEmptyView).visibility = View.INVISIBLE

        // 4个UI icon id
        val iconIds = intArrayOf(IdRes.appIcon1, IdRes.appIcon2, IdRes.appIcon3, IdRes.appIcon4)
        val nameIds = intArrayOf(IdRes.appName1, IdRes.appName2, IdRes.appName3, IdRes.appName4)

        // Every slot is hidden first, so a slot from an earlier call with more apps does not stay
        // visible.
        for (id in iconIds) {
            rootView.findViewById<View>(id).visibility = View.INVISIBLE
        }

        for (id in nameIds) {
            rootView.findViewById<View>(id).visibility = View.INVISIBLE
        }

        val pm: PackageManager = rootView.context.packageManager

        // A package whose info cannot be loaded leaves its slot hidden while the other slots still
        // fill.
        for (i in 0 until Math.min(showApps.size, 4)) {
            try {
                val ai = pm.getApplicationInfo(showApps[i], PackageManager.GET_META_DATA)
                rootView.findViewById<ImageView>(iconIds[i]).setImageDrawable(ai.loadIcon(pm))
                rootView.findViewById<View>(iconIds[i]).visibility = View.VISIBLE
                rootView.findViewById<TextView>(nameIds[i]).text = ai.loadLabel(pm)
                rootView.findViewById<View>(nameIds[i]).visibility = View.VISIBLE
            } catch (ignored: Exception) {
            }
        }
    }

    private fun onNoAppsClick(view: View) {
    }

}
