/*
 * A single-choice popup menu of fourteen entry actions, each with a numeric id, a string key, a
 * grey icon and a localized label. loadItems builds the whole list and passes it to the dispatcher
 * it is given. Menu events go to the listener supplied by the caller at construction.
 */
package com.caldazo.avengers.floating.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.battery.ActionDispatcher
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenuListener

/**
 * The constructor needs a listener besides the Context, so this view cannot be inflated from XML;
 * the annotation silences that lint check.
 */
@SuppressLint("ViewConstructor")
class PopEntry(context: Context, @JvmField val entryListener: PopMenuListener) : PopMenu(context) {

    /**
     * Selection mode is fixed at single choice for every instance.
     */
    override val menuAction get() = MenuAction.SELECT_SINGLE

    /**
     * Labels are looked up through context on each call, so they follow the current locale.
     */
    override fun loadItems(callback: ActionDispatcher) {
        // Ids run 0 to 13 in list order, so each id equals its index; for example,
        // entry_screenshot is id 5 at position 5.
        val list = arrayListOf(
            MenuModel(0, "entry_none", iconGrey = R.drawable.ic_entry_none, name = context.getString(R.string.stay_hiden)),
            MenuModel(1, "entry_lock", iconGrey = R.drawable.ic_entry_lock, name = context.getString(R.string.lock_screen)),
            MenuModel(2, "entry_home", iconGrey = R.drawable.ic_entry_home, name = context.getString(R.string.go_home)),
            MenuModel(3, "entry_back", iconGrey = R.drawable.ic_entry_back, name = context.getString(R.string.back)),
            MenuModel(4, "entry_recent", iconGrey = R.drawable.ic_entry_recent, name = context.getString(R.string.show_recents)),
            MenuModel(5, "entry_screenshot", iconGrey = R.drawable.ic_entry_screenshot, name = context.getString(R.string.screenshot)),
            MenuModel(6, "entry_flashlight", iconGrey = R.drawable.ic_entry_flashlight, name = context.getString(R.string.flashlight)),
            MenuModel(7, "entry_power_menu", iconGrey = R.drawable.ic_entry_power, name = context.getString(R.string.power_menu)),
            MenuModel(8, "entry_auto_brightness", iconGrey = R.drawable.ic_entry_brightness, name = context.getString(R.string.brightness)),
            MenuModel(9, "entry_auto_rotate", iconGrey = R.drawable.ic_entry_rotate, name = context.getString(R.string.orientation)),
            MenuModel(10, "entry_volume_add", iconGrey = R.drawable.ic_entry_volume, name = context.getString(R.string.volume_add)),
            MenuModel(11, "entry_volume_sub", iconGrey = R.drawable.ic_entry_volume_sub, name = context.getString(R.string.volume_sub)),
            MenuModel(12, "entry_volume_mute", iconGrey = R.drawable.ic_entry_volume_mute, name = context.getString(R.string.volume_mute)),
            MenuModel(13, "entry_phone", iconGrey = R.drawable.ic_entry_phone, name = context.getString(R.string.phone))
        )
        // The callback gets the full list in one synchronous call.
        callback.invoke(list)
    }

    /**
     * Menu events go to the listener given at construction.
     */
    override val listener: PopMenuListener
        get() = entryListener
}
