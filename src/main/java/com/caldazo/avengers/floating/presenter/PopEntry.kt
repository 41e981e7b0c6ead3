package com.caldazo.avengers.floating.presenter

import android.annotation.SuppressLint
import android.content.Context
import callbacks.ItemsCallback
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuItem
import com.caldazo.walkr.popup.PopMenuListener
import listeners.EntryListener

/**
 * The constructor needs a listener, so there is no (Context, AttributeSet) form for XML inflation;
 * lint's check for that is silenced here.
 */
@SuppressLint("ViewConstructor")
class PopEntry(context: Context, @JvmField val listener: EntryListener) : PopMenu(context) {

    /**
     * Only one entry can be selected at a time.
     */
    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override fun loadItems(callback: ItemsCallback) {
        // Ids run 0 through 13 in list order, so each item's id equals its position; the key
        // strings are all distinct.
        val list = arrayListOf(
            PopMenuItem(0, "entry_none", null, R.drawable.ic_entry_none, context.getString(R.string.stay_hiden)),
            PopMenuItem(1, "entry_lock", null, R.drawable.ic_entry_lock, context.getString(R.string.lock_screen)),
            PopMenuItem(2, "entry_home", null, R.drawable.ic_entry_home, context.getString(R.string.go_home)),
            PopMenuItem(3, "entry_back", null, R.drawable.ic_entry_back, context.getString(R.string.back)),
            PopMenuItem(4, "entry_recent", null, R.drawable.ic_entry_recent, context.getString(R.string.show_recents)),
            PopMenuItem(5, "entry_screenshot", null, R.drawable.ic_entry_screenshot, context.getString(R.string.screenshot)),
            PopMenuItem(6, "entry_flashlight", null, R.drawable.ic_entry_flashlight, context.getString(R.string.flashlight)),
            PopMenuItem(7, "entry_power_menu", null, R.drawable.ic_entry_power, context.getString(R.string.power_menu)),
            PopMenuItem(8, "entry_auto_brightness", null, R.drawable.ic_entry_brightness, context.getString(R.string.brightness)),
            PopMenuItem(9, "entry_auto_rotate", null, R.drawable.ic_entry_rotate, context.getString(R.string.orientation)),
            PopMenuItem(10, "entry_volume_add", null, R.drawable.ic_entry_volume, context.getString(R.string.volume_add)),
            PopMenuItem(11, "entry_volume_sub", null, R.drawable.ic_entry_volume_sub, context.getString(R.string.volume_sub)),
            PopMenuItem(12, "entry_volume_mute", null, R.drawable.ic_entry_volume_mute, context.getString(R.string.volume_mute)),
            PopMenuItem(13, "entry_phone", null, R.drawable.ic_entry_phone, context.getString(R.string.phone))
        )
        // The whole list is handed over in one call, before loadItems returns.
        callback.invoke(list)
    }

    /**
     * Menu events go to the listener given at construction, so EntryListener must be a
     * PopMenuListener.
     */
    override fun getListener(): PopMenuListener {
        return listener
    }
}
