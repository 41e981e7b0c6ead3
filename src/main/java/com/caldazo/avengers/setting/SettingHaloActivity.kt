/*
 * Builds a shorter settings list for another app variant, using the same PresenterFactory adapter
 * and Model rows. The upgrade card appears for every package except the one it advertises, so that
 * package never offers an upgrade to itself. The wallpaper row comes right after the theme row and
 * sends its click through ActionDispatcher instead of a navigation listener. The list has no
 * temperature, overall or dialog rows.
 */
package com.caldazo.avengers.setting

import app.presenter.AppPrefs
import app.battery.ActionDispatcher
import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.UpgradeModel
import app.presenter.ItemType
import app.model.Model
import app.presenter.PresenterFactory
import theme.settings.SettingItemBean

open class SettingHaloActivity : SwipeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onLayoutReady() {
        val modelAdapter = PresenterFactory(0)
        recyclerView.adapter = modelAdapter

        val modelList = mutableListOf<Model>()
        // This is the same package string the upgrade card targets below.
        if (packageName != "com.example.floating.apps.assistive.touch.pro") {
            val upgradeItem = UpgradeModel(
                arrayListOf(
                    R.drawable.pic_pro_1,
                    R.drawable.pic_pro_2,
                    R.drawable.pic_pro_3,
                    R.drawable.pic_pro_4
                ),
                R.drawable.pic_pro_arrow,
                AppPrefs.context().getString(R.string.upgrade_halo_to_pro),
                AppPrefs.context().getString(R.string.board_help_line_1),
                AppPrefs.context().getString(R.string.board_help_line_2),
                "com.example.floating.apps.assistive.touch.pro"
            )
            modelList.add(Model(ItemType.SETTING_UPGRADE, SettingItemBean(arg1 = upgradeItem)))
        }

        modelList.add(Model(ItemType.SETTING_THEME))
        // The click goes to ActionDispatcher with code 6 and this activity.
        modelList.add(Model(ItemType.SETTING_ITEM, SettingItemBean(
            icon = R.drawable.settings_wallpaper,
            title = getString(R.string.android_settings_wallpaper_title),
            content = getString(R.string.android_settings_wallpaper_summary),
            click = ActionDispatcher(6, this@SettingHaloActivity)
        )))

        modelList.add(Model(ItemType.SETTING_DARK_MODE, SettingItemBean()))
        modelList.add(Model(ItemType.SETTING_LANGUAGE, SettingItemBean()))
        modelList.add(Model(ItemType.SETTING_ACTION, SettingItemBean()))
        modelList.add(Model(ItemType.SETTING_ABOUT, SettingItemBean(arg1 = getString(R.string.about))))
        modelList.add(Model(ItemType.SETTING_VERSION, SettingItemBean()))
        modelList.add(Model(ItemType.PERMISSION_CARD, 0))

        // The list is handed over once, after every row has been built.
        modelAdapter.setItems(modelList)
    }
}
