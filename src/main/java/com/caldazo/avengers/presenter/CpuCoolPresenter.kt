/*
 * Shows the CPU temperature on a clickable card that opens the cooling screen for VIP users and
 * shows a toast to everyone else. bind reads the temperature once in the host scope and also
 * subscribes to temperature changes until unbind.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import model.ListItem
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.CpuInfoManager
import base.BasePresenter
import account.UserManager
import res.R
import kotlinx.coroutines.launch

class CpuCoolPresenter : BasePresenter() {

    private lateinit var temperature: TextView

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {
            temperature.text = DisplayFormatter.formatTemperature(temp)
        }
        // Frequency updates are ignored, and only the temperature is shown.
        override fun onFreqChanged(freqCurs: List<Int>) {}
    }

    private fun onCoolClick(view: View) {
        // Non-VIP users get the unavailable toast instead of the cooling screen.
        if (UserManager.isVip()) {
            env.context.startActivity(Intent(env.context, CpuCoolActivity::class.java))
        } else {
            Toast.makeText(this.host.context(), R.string.cpu_cool_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    override fun bind(model: ListItem) {
        // Assigned before the listener is added, since onTempChanged writes to this lateinit
        // field.
        temperature = rootView.findViewById(R.id.cpu_temp)
        rootView.setOnClickListener { onCoolClick(it) }

        CpuInfoManager.addListener(cpuInfoListener)

        host.scope().launch {
            temperature.text = DisplayFormatter.formatTemperature(CpuInfoManager.getCpuTemp())
        }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
