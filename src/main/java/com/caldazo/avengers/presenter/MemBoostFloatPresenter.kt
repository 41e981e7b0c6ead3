/*
 * Shows how much RAM can be freed on a floating card and opens RamBoostActivity when tapped. bind
 * attaches the click listener and fills boostSize and the boost_count label from a coroutine. It
 * also registers with EventBus so that a "boost_complete" event swaps the label for the optimized
 * text, and unbind unregisters. A tap checks usage-access permission and queries the cleanable
 * amount again, then shows either a toast or the boost screen.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import model.EventMessage
import model.ListItem
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.MemInfoManager
import base.BasePresenter
import config.FeatureConfig
import kotlinx.coroutines.launch
import res.R
import de.greenrobot.event.EventBus as EventHub

class MemBoostFloatPresenter : BasePresenter() {

    private val clickListener = View.OnClickListener { handleClick(it) }
    /**
     * Cleanable RAM as read in bind; it is passed on as the "ram_boost_size" extra.
     */
    var boostSize: Long = 0

    override fun bind(data: ListItem) {
        viewHelper.bind(clickListener)
        env.scope.launch {
            boostSize = MemInfoManager.queryCurrentCanCleanRam()
            rootView.findViewById<TextView>(R.id.boost_count).text =
                DisplayFormatter.formatSize(boostSize)
        }
        EventHub.getDefault().register(this)
    }

    override fun unbind() {
        EventHub.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    fun onEventMainThread(message: EventMessage) {
        if (message.message == "boost_complete") {
            rootView.findViewById<TextView>(R.id.boost_count).text =
                env.applicationContext.getString(R.string.optimized)
        }
    }

    private fun handleClick(view: View) {
        env.scope.launch {
            if (MarvelUtil.needUsageAccessPermission(env.appContext)) {
                MarvelUtil.showUsageAccessDialog(env.appContext)
                return@launch
            }
            val canClean = MemInfoManager.queryCurrentCanCleanRam()
            // A fresh query, not boostSize, decides whether anything can be freed. A disabled
            // boost feature counts as nothing to free.
            if (canClean == 0L || !FeatureConfig.isBoostEnabled()) {
                Toast.makeText(view.context, R.string.nothing_to_optimize, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val intent = Intent(env.context, RamBoostActivity::class.java)
            intent.putExtra("ram_boost_size", boostSize)
            env.context.startActivity(intent)
        }
    }

}
