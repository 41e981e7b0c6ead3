package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.avengers.floating.window.FloatingHomeEntry
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import app.battery.DialogPresenterListener
import config.AppConfig
import kotlin.reflect.v_2
import animation2.FloatingManager
import animation2.FloatingTipViewModel
import prefs.AppPrefs

class FloatingAssistantActivity : FloatingBaseActivity() {

    override fun getPreferenceKey() = "key_floating_home_entry"

    override fun getBodyLayoutId() = R.layout.layout_floating_assistant

    override fun getWindowClass() = FloatingHomeEntry::class.java

    /**
     * Until "key_accessibility_accept" is true, the switch is turned back off and a confirm dialog
     * is shown instead of the window. Both paths return true, unlike the base default of false.
     */
    override fun onEntryClicked(): Boolean {
        val switchFloatingEntry = findViewById<ThemeSwitch>(R.id.switch_floating)
        val accept = AppConfig.preferences?.getBoolean("key_accessibility_accept", false) ?: false
        if (!accept) {
            switchFloatingEntry.setChecked(false)
            val model = DialogMessage(getString(R.string.token_tips), 5)
            model.confirmText = getString(R.string.action_confirm)
            model.cancelText = getString(R.string.action_cancel)
            model.callback = DialogPresenterListener(switchFloatingEntry, this, model, 7)
            model.showFromActivity(this)
            return true
        }
        // Filled as [x, y] with the on-screen position of icon_1, so the window opens where that
        // icon sits.
        val point = IntArray(2)
        findViewById<View>(R.id.icon_1).getLocationOnScreen(point)
        FloatingManager.show(this, FloatingHomeEntry::class.java, point[0], point[1])
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = DialogPresenterListener(this).get(FloatingTipViewModel::class.java) as FloatingTipViewModel
        v_2.G(this, vm.entry1, null) { tipModel ->
            updateIcons(0, R.id.icon_1, R.id.icon_1_edit)
        }
        v_2.G(this, vm.entry2, null) { tipModel ->
            updateIcons(1, R.id.icon_2, R.id.icon_2_edit)
        }
        v_2.G(this, vm.entry3, null) { tipModel ->
            updateIcons(2, R.id.icon_3, R.id.icon_3_edit)
        }
        v_2.G(this, vm.entry4, null) { tipModel ->
            updateIcons(3, R.id.icon_4, R.id.icon_4_edit)
        }
        v_2.G(this, vm.entry6, null) { tipModel ->
            updateIcons(5, R.id.icon_6, R.id.icon_6_edit)
        }
        v_2.G(this, vm.entry7, null) { tipModel ->
            updateIcons(6, R.id.icon_7, R.id.icon_7_edit)
        }
        v_2.G(this, vm.entry8, null) { tipModel ->
            updateIcons(7, R.id.icon_8, R.id.icon_8_edit)
        }
        v_2.G(this, vm.entry9, null) { tipModel ->
            updateIcons(8, R.id.icon_9, R.id.icon_9_edit)
        }
        intArrayOf(R.id.icon_1_edit,
                R.id.icon_2_edit,
                R.id.icon_3_edit,
                R.id.icon_4_edit,
                R.id.icon_6_edit,
                R.id.icon_7_edit,
                R.id.icon_8_edit,
                R.id.icon_9_edit).forEach {
            // Every edit button shares one listener type, built with the same view model.
            findViewById<View>(it).setOnClickListener(ActionClickListener(4, this, vm))
        }
    }

    /**
     * id is the zero-based slot, so slot 0 pairs with icon_1 and slot 8 with icon_9.
     */
    fun updateIcons(id: Int, iconId: Int, pickId: Int) {
        val iconRes = AppPrefs.getEntryIconRes(this, id)
        // Any open window gets the same icon as this screen. A null content view means no window
        // is showing, and only this screen is updated.
        FloatingManager.getContentView(FloatingHomeEntry::class.java)?.let { it.findViewById<ThemeIcon>(iconId).setImageResId(iconRes) }
        findViewById<ThemeIcon>(iconId).setImageResId(iconRes)
        // A resource id of 0 means the slot has no icon yet, so its pick button shows a plus
        // instead of an edit mark.
        if (iconRes == 0) {
            findViewById<ThemeIcon>(pickId).setImageResId(R.drawable.ic_plus)
        } else {
            findViewById<ThemeIcon>(pickId).setImageResId(R.drawable.ic_edit)
        }
    }

}
