/*
 * Shows the size of cleanable junk on a floating card and opens CleanActivity when tapped. bind
 * shows CleanManager.totalSize at once, registers a listener and starts a scan. The listener
 * rewrites the clean_count label when a scan or clean reports, and unbind removes it. A tap checks
 * usage-access permission, then picks a toast or the clean screen from totalSize and the clean
 * feature flag.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import model.ListItem
import com.caldazo.avengers.activity.CleanActivity
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.utils.MarvelUtil
import base.BasePresenter
import config.FeatureConfig
import kotlinx.coroutines.launch
import res.R

/**
 * 清理悬浮窗
 */
class MemCleantFloatPresenter : BasePresenter() {

    private val clickListener = View.OnClickListener { handleClick(it) }
    private val cleanListener = object : CleanManager.CleanListener() {
        override fun onCleaned(size: Long) {
            rootView.findViewById<TextView>(R.id.clean_count).text =
                env.applicationContext.getString(R.string.optimized)
        }

        // With cleaning disabled, the scanned size is hidden and the label reads as already
        // optimized.
        override fun onScanned(size: Long) {
            if (!FeatureConfig.isCleanEnabled()) {
                rootView.findViewById<TextView>(R.id.clean_count).text =
                    env.applicationContext.getString(R.string.optimized)
                return
            }
            rootView.findViewById<TextView>(R.id.clean_count).text = DisplayFormatter.formatSize(size)
        }
    }

    override fun bind(data: ListItem) {
        viewHelper.bind(clickListener)
        val cleanCount = rootView.findViewById<TextView>(R.id.clean_count)
        // This shows the current total at once, and the scan started below can replace it through
        // onScanned.
        cleanCount.text = DisplayFormatter.formatSize( CleanManager.totalSize)
        CleanManager.addListener(cleanListener)
        CleanManager.scan()
    }

    override fun unbind() {
        CleanManager.removeListener(cleanListener)
    }

    private fun handleClick(view: View) {
        env.scope.launch {
            if (MarvelUtil.needUsageAccessPermission(env.appContext)) {
                MarvelUtil.showUsageAccessDialog(env.appContext)
                return@launch
            }
            // totalSize is read as the last scan left it. A zero size or a disabled feature leads
            // to the toast instead of the clean screen.
            if (CleanManager.totalSize == 0L || !FeatureConfig.isCleanEnabled()) {
                Toast.makeText(view.context, R.string.nothing_to_optimize, Toast.LENGTH_SHORT).show()
                return@launch
            }
            env.context.startActivity(Intent(env.context, CleanActivity::class.java))
        }

    }
}
