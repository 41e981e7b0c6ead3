package com.caldazo.avengers.floating.activity

import animation2.FloatingTipViewModel
import app.presenter.AppPrefs as FloatingConfig
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import java.util.ArrayList

/**
 * index is the entry slot this menu edits, and viewModel stores the chosen entry for that slot.
 */
class FloatingPopMenuListener(
    val index: Int,
    val viewModel: FloatingTipViewModel,
    val kind: Int
) : PopMenuListener {
    /**
     * Refresh and show need no work. Checked state is computed per item below.
     */
    override fun onMenuRefresh(
        models: ArrayList<MenuModel>?,
        popMenu: PopMenu
    ) {
    }

    override fun onMenuShow(
        models: ArrayList<MenuModel>,
        popMenu: PopMenu
    ) {
    }

    override fun onMenuItemChecked(
        model: MenuModel,
        popMenu: PopMenu
    ): Boolean {
        // An item is checked when its model equals the name currently stored for this slot.
        return when (kind) {
            0 -> FloatingConfig.getEntryName(index) == model.model
            else -> FloatingConfig.getEntryName(index) == model.model
        }
    }

    override fun onMenuItemSelected(
        model: MenuModel,
        popMenu: PopMenu
    ) {
        when (kind) {
            0 -> {
                // A menu model that is not a String makes this cast throw.
                val entry = model.model as String
                viewModel.setEntry(index, entry)
            }
            else -> {
                val entry = model.model as String
                viewModel.setEntry(index, entry)
            }
        }
    }

}
