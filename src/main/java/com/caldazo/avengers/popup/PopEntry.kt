package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import app.battery.ActionDispatcher

/**
 * A fixed menu of entry actions. Unlike PopApp and PopSort, the selection listener is supplied by
 * the caller.
 */
class PopEntry(
    context: Context,
    override val listener: PopMenuListener
) : PopMenu(context) {

    override fun getMenuAction(): MenuAction {
        return MenuAction.SELECT_SINGLE
    }

    override fun buildItems(d: ActionDispatcher) {
        // Each item pairs a numeric id with a string key. Ids run 0 to 13 in list order, so the id
        // equals the item's position. Both must stay unique for a single selection to resolve to
        // one entry.
        val models = ArrayList<MenuModel>()
        // The first item uses the launcher foreground icon instead of an action icon.
        models.add(
            MenuModel(
                0,
                "entry_none",
                drawable = R.drawable.ic_launcher_foreground,
                title = context.getString(R.string.entry_none)
            )
        )
        models.add(
            MenuModel(
                1,
                "entry_lock",
                drawable = R.drawable.ic_lock_outline,
                title = context.getString(R.string.entry_lock)
            )
        )
        models.add(
            MenuModel(
                2,
                "entry_home",
                drawable = R.drawable.ic_home,
                title = context.getString(R.string.entry_home)
            )
        )
        models.add(
            MenuModel(
                3,
                "entry_back",
                drawable = R.drawable.ic_arrow_back,
                title = context.getString(R.string.entry_back)
            )
        )
        models.add(
            MenuModel(
                4,
                "entry_recent",
                drawable = R.drawable.ic_ab_recent,
                title = context.getString(R.string.entry_recent)
            )
        )
        models.add(
            MenuModel(
                5,
                "entry_screenshot",
                drawable = R.drawable.ic_screenshot,
                title = context.getString(R.string.entry_screenshot)
            )
        )
        models.add(
            MenuModel(
                6,
                "entry_flashlight",
                drawable = R.drawable.ic_flashlight_small,
                title = context.getString(R.string.entry_flashlight)
            )
        )
        models.add(
            MenuModel(
                7,
                "entry_power_menu",
                drawable = R.drawable.ic_notifications,
                title = context.getString(R.string.entry_power_menu)
            )
        )
        models.add(
            MenuModel(
                8,
                "entry_auto_brightness",
                drawable = R.drawable.ic_brightness,
                title = context.getString(R.string.entry_auto_brightness)
            )
        )
        models.add(
            MenuModel(
                9,
                "entry_auto_rotate",
                drawable = R.drawable.ic_rotate_landscape,
                title = context.getString(R.string.entry_auto_rotate)
            )
        )
        models.add(
            MenuModel(
                10,
                "entry_volume_add",
                drawable = R.drawable.ic_volume_up,
                title = context.getString(R.string.entry_volume_add)
            )
        )
        models.add(
            MenuModel(
                11,
                "entry_volume_sub",
                drawable = R.drawable.ic_volume_down,
                title = context.getString(R.string.entry_volume_sub)
            )
        )
        models.add(
            MenuModel(
                12,
                "entry_volume_mute",
                drawable = R.drawable.ic_volume_mute,
                title = context.getString(R.string.entry_volume_mute)
            )
        )
        // This is the highest id. A new entry should take 14 so the ids stay contiguous.
        models.add(
            MenuModel(
                13,
                "entry_phone",
                drawable = R.drawable.ic_phone,
                title = context.getString(R.string.entry_phone)
            )
        )

        // The whole list is handed to the dispatcher at once, after every item has been built.
        d.invoke(models)
    }
}
