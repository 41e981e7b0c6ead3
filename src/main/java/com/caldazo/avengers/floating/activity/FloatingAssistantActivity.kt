/*
 * Settings screen for a floating home-entry window, built on FloatingBaseActivity by supplying its
 * preference key, body layout and window class. Turning the window on first checks a stored
 * accessibility-consent flag. Without that flag it resets the switch and shows a confirm dialog;
 * with it, the window opens at the first slot icon's screen position. Eight slots are bound to
 * LiveData in FloatingTipViewModel, and each change redraws that slot's icon both here and in the
 * open window.
 */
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
import androidx.lifecycle.ViewModelProvider
import animation2.FloatingManager
import animation2.FloatingTipViewModel
import app.presenter.AppPrefs
import app.presenter.AppPrefs as AppConfig

class FloatingAssistantActivity : FloatingBaseActivity() {

    companion object {
        const val INITIAL_VALUE2 = 0
    }

    /**
     * The base class appends suffixes such as "_color" and "_dock" to this key to read this
     * window's stored settings.
     */
    override fun getPreferenceKey() = "key_floating_home_entry"

    override fun getBodyLayoutId() = R.layout.layout_floating_assistant

    override fun getWindowClass() = FloatingHomeEntry::class.java

    override fun onEntryClicked(): Boolean {
        val switchFloatingEntry = findViewById<ThemeSwitch>(R.id.switch_floating)
        // A missing preferences object counts the same as an absent flag, so the window only opens
        // once consent has been stored as true.
        val accept = AppConfig.preferences?.getBoolean("key_accessibility_accept", false) ?: false
        if (!accept) {
            // The window is not opened on this path, so the switch is turned back off; the dialog
            // callback is given the switch, this activity and the dialog model.
            switchFloatingEntry.setChecked(false)
            val model = DialogMessage(content = getString(R.string.token_tips))
            model.confirmText = getString(R.string.action_confirm)
            model.cancelText = getString(R.string.action_cancel)
            model.callback = DialogPresenterListener(switchFloatingEntry, this, model, 7)
            model.showFromActivity(this)
            return true
        }
        // Filled as [x, y] with the on-screen position of the first slot's icon, so the window opens where that
        // icon sits.
        val point = IntArray(2)
        findViewById<View>(R.id.home_item_1_icon).getLocationOnScreen(point)
        FloatingManager.show(this, FloatingHomeEntry::class.java, point[0], point[1])
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this activity, and the same instance is also handed to every
        // edit-button listener below.
        val vm = ViewModelProvider(this).get(FloatingTipViewModel::class.java)
        // Each observer ignores the emitted value and re-reads the slot's icon from preferences
        // through updateIcons.
        vm.entry1.observe(this) { tipModel ->
            updateIcons(1, R.id.home_item_1_icon, R.id.icon_1_edit)
        }
        vm.entry2.observe(this) { tipModel ->
            updateIcons(2, R.id.home_item_2_icon, R.id.icon_2_edit)
        }
        vm.entry3.observe(this) { tipModel ->
            updateIcons(3, R.id.home_item_3_icon, R.id.icon_3_edit)
        }
        vm.entry4.observe(this) { tipModel ->
            updateIcons(4, R.id.home_item_4_icon, R.id.icon_4_edit)
        }
        vm.entry6.observe(this) { tipModel ->
            updateIcons(6, R.id.home_item_5_icon, R.id.icon_6_edit)
        }
        vm.entry7.observe(this) { tipModel ->
            updateIcons(7, R.id.home_item_6_icon, R.id.icon_7_edit)
        }
        vm.entry8.observe(this) { tipModel ->
            updateIcons(8, R.id.home_item_7_icon, R.id.icon_8_edit)
        }
        vm.entry9.observe(this) { tipModel ->
            updateIcons(9, R.id.home_item_8_icon, R.id.icon_9_edit)
        }
        // All eight edit buttons get a listener with code 4 and the same ViewModel; they differ
        // only in the view the listener is attached to.
        intArrayOf(R.id.icon_1_edit,
                R.id.icon_2_edit,
                R.id.icon_3_edit,
                R.id.icon_4_edit,
                R.id.icon_6_edit,
                R.id.icon_7_edit,
                R.id.icon_8_edit,
                R.id.icon_9_edit).forEach {
            findViewById<View>(it).setOnClickListener(ActionClickListener(4, this, vm))
        }
    }

    /**
     * id is the slot number, 1-4 and 6-9; iconId names the slot's icon both here and in the window,
     * so slot 1 pairs with home_item_1_icon and slot 9 with home_item_8_icon.
     */
    fun updateIcons(id: Int, iconId: Int, pickId: Int) {
        val iconRes = AppPrefs.getEntryIconRes(this, id)
        // Sets the same icon id inside the floating window's content view when the manager has
        // one, keeping the window in step with this screen.
        FloatingManager.getContentView(FloatingHomeEntry::class.java)?.let { it.findViewById<ThemeIcon>(iconId).setImageResId(iconRes) }
        findViewById<ThemeIcon>(iconId).setImageResId(iconRes)
        // A resource of 0 means the slot has no icon assigned, so its edit button shows a plus
        // instead of the edit glyph.
        if (iconRes == 0) {
            findViewById<ThemeIcon>(pickId).setImageResId(R.drawable.ic_plus)
        } else {
            findViewById<ThemeIcon>(pickId).setImageResId(R.drawable.ic_edit)
        }
    }

}
