/*
 * Offers fourteen fixed actions in a single-choice popup, each described by a MenuModel with an
 * id, a string key, a grey icon and a localized name. Unlike PopApp and PopSort, it takes its
 * selection listener from the caller, so the code that reacts to a pick lives outside this class.
 * loadItems builds the whole list and then hands it to the dispatcher in one call.
 */
package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import app.battery.ActionDispatcher

class PopEntry(
    context: Context,
    override val listener: PopMenuListener
) : PopMenu(context) {

    override val menuAction: PopMenu.MenuAction
        get() = PopMenu.MenuAction.SELECT_SINGLE

    /**
     * Every name is read from context resources when this runs, so the labels match the resources
     * in effect at load time.
     */
    override fun loadItems(dispatcher: ActionDispatcher) {
        val models = ArrayList<MenuModel>()
        // Ids run from 0 to 13 in the order the items are added, so each id equals the item's
        // position in the list. Inserting an entry in the middle shifts every later id, while the
        // string keys stay the same. Each entry sets iconGrey and name directly rather than
        // through providers, because everything is known when the list is built.
        models.add(
            MenuModel(
                0,
                "entry_none",
                iconGrey = R.drawable.ic_launcher_foreground,
                name = context.getString(R.string.entry_none)
            )
        )
        models.add(
            MenuModel(
                1,
                "entry_lock",
                iconGrey = R.drawable.ic_lock_outline,
                name = context.getString(R.string.entry_lock)
            )
        )
        models.add(
            MenuModel(
                2,
                "entry_home",
                iconGrey = R.drawable.ic_home,
                name = context.getString(R.string.entry_home)
            )
        )
        models.add(
            MenuModel(
                3,
                "entry_back",
                iconGrey = R.drawable.ic_arrow_back,
                name = context.getString(R.string.entry_back)
            )
        )
        models.add(
            MenuModel(
                4,
                "entry_recent",
                iconGrey = R.drawable.ic_ab_recent,
                name = context.getString(R.string.entry_recent)
            )
        )
        models.add(
            MenuModel(
                5,
                "entry_screenshot",
                iconGrey = R.drawable.ic_screenshot,
                name = context.getString(R.string.entry_screenshot)
            )
        )
        models.add(
            MenuModel(
                6,
                "entry_flashlight",
                iconGrey = R.drawable.ic_flashlight_small,
                name = context.getString(R.string.entry_flashlight)
            )
        )
        models.add(
            MenuModel(
                7,
                "entry_power_menu",
                iconGrey = R.drawable.ic_notifications,
                name = context.getString(R.string.entry_power_menu)
            )
        )
        models.add(
            MenuModel(
                8,
                "entry_auto_brightness",
                iconGrey = R.drawable.ic_brightness,
                name = context.getString(R.string.entry_auto_brightness)
            )
        )
        models.add(
            MenuModel(
                9,
                "entry_auto_rotate",
                iconGrey = R.drawable.ic_rotate_landscape,
                name = context.getString(R.string.entry_auto_rotate)
            )
        )
        models.add(
            MenuModel(
                10,
                "entry_volume_add",
                iconGrey = R.drawable.ic_volume_up,
                name = context.getString(R.string.entry_volume_add)
            )
        )
        models.add(
            MenuModel(
                11,
                "entry_volume_sub",
                iconGrey = R.drawable.ic_volume_down,
                name = context.getString(R.string.entry_volume_sub)
            )
        )
        models.add(
            MenuModel(
                12,
                "entry_volume_mute",
                iconGrey = R.drawable.ic_volume_mute,
                name = context.getString(R.string.entry_volume_mute)
            )
        )
        models.add(
            MenuModel(
                13,
                "entry_phone",
                iconGrey = R.drawable.ic_phone,
                name = context.getString(R.string.entry_phone)
            )
        )

        // The dispatcher receives the list only once, after all fourteen entries are in it.
        dispatcher.invoke(models)
    }
}
