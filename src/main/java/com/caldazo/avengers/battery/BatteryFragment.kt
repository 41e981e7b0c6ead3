/*
 * Builds the battery-saver screen as one flat list of models for a PresenterFactory adapter.
 * afterSetup builds the list in display order and hands it to the adapter in one call. The order
 * is: an optional ad row, a heading and a subheading text row with a space row between them, three
 * option rows, and a closing divider.
 */
package com.caldazo.avengers.battery

import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment
import divider.DividerItem
import app.lifecycle.AdConfig
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

open class BatteryFragment : BaseListFragment() {

    /**
     * Computed once when the fragment is constructed, then passed to the divider row at the end of
     * the list.
     */
    private val itemLimit = ViewUtils.toPixelSize(1, 30f)

    final override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    final override fun afterSetup() {
        val list: MutableList<Model> = mutableListOf()

        // The ad row is added only when running under the "com.caldazo.hulk" package. Any other
        // package, or a detached fragment whose context is null, gets no ad.
        val adUnitId = when (context?.packageName) {
            "com.caldazo.hulk" -> "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            else -> null
        }

        if (adUnitId != null) {
            // The ad row's left and right margins are the same size, and its bottom margin is
            // smaller.
            list += Model(ItemType.AD, AdConfig(adUnitId, leftMargin = ViewUtils.toPixelSize(1, 16f), rightMargin = ViewUtils.toPixelSize(1, 16f), bottomMargin = ViewUtils.toPixelSize(1, 8f)))
        }

        list += Model(ItemType.TEXT, getString(R.string.battery_save_mode))
        list += Model(ItemType.SPACE)
        list += Model(ItemType.TEXT, getString(R.string.battery_save_mode_sub))
        // Each option row passes a title string, a description string and an icon drawable. The
        // three rows use different item types.
        list += Model(ItemType.OPTION, R.string.battery_mode_classic, R.string.battery_mode_classic_desc, R.drawable.ic_power_save)
        list += Model(ItemType.OPTION2, R.string.battery_brightness, R.string.battery_brightness_desc, R.drawable.ic_low_brightness)
        list += Model(ItemType.OPTION3, R.string.battery_screen_timeout, R.string.battery_screen_timeout_desc, R.drawable.ic_off_time)
        list += Model(ItemType.DIVIDER, DividerItem(itemLimit))

        // Each call sends a freshly built list, so running afterSetup again gives the same rows
        // rather than adding to the old ones.
        getAdapter().setItems(list)
    }
}
