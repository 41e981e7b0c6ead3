/*
 * Fills the settings screen: onLayoutReady attaches a PresenterFactory adapter to the recycler
 * view, builds the rows as Model entries in display order and passes the whole list to setItems.
 * An upgrade card goes first only when the running package is one of a fixed set. Theme, dark
 * mode, language, overall, temperature, wallpaper, action, dialog, about, version and permission
 * rows then follow in that order. Each row's kind comes from ItemType, and a row's click or toggle
 * handler travels inside its SettingItemBean.
 */
package com.caldazo.avengers.setting

import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.UpgradeModel
import app.presenter.ItemType
import app.model.Model
import app.presenter.PresenterFactory
import app.presenter.AppPrefs as UnitPrefs
import app.settings.SettingNavigationListener
import app.settings.TemperatureToggle
import theme.settings.SettingItemBean

open class SettingActivity : SwipeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onLayoutReady() {
        val modelAdapter = PresenterFactory(0)
        recyclerView.adapter = modelAdapter

        val modelList = mutableListOf<Model>()
        // The upgrade card is shown only for these exact package names; any other package starts
        // the list at the theme row.
        if (packageName == "com.example.captain"
            || packageName == "com.example.stark"
            || packageName == "com.example.hulk"
            || packageName == "com.example.vision"
            || packageName == "com.example.game.booster.lite") {
            // Five preview images, an icon, a title, two description lines and the package the
            // upgrade points to.
            val upgradeItem = UpgradeModel(
                arrayListOf(
                    R.drawable.pic_upgrade_1,
                    R.drawable.pic_upgrade_2,
                    R.drawable.pic_upgrade_3,
                    R.drawable.pic_upgrade_4,
                    R.drawable.pic_upgrade_5
                ),
                R.drawable.pic_upgrade_rocket,
                AppPrefs.context().getString(R.string.upgrade_to_pro),
                AppPrefs.context().getString(R.string.upgrade_1),
                AppPrefs.context().getString(R.string.upgrade_2),
                "com.example.marvel"
            )
            modelList.add(Model(ItemType.SETTING_UPGRADE, SettingItemBean(arg1 = upgradeItem)))
        }

        modelList.add(Model(ItemType.SETTING_THEME))
        modelList.add(Model(ItemType.SETTING_DARK_MODE, SettingItemBean()))
        modelList.add(Model(ItemType.SETTING_LANGUAGE, SettingItemBean()))
        // The integer passed to SettingNavigationListener picks the target: 0 for this overall
        // row, 1 for the wallpaper row below.
        modelList.add(Model(ItemType.SETTING_ITEM, SettingItemBean(
            icon = R.drawable.ic_settings_gear,
            title = getString(R.string.overall),
            content = getString(R.string.overall_summary),
            click = SettingNavigationListener(this, 0)
        )))

        // UnitPrefs is AppPrefs under another name; the switch shows as on when the unit is not
        // Celsius, and TemperatureToggle handles changes.
        modelList.add(Model(ItemType.SETTING_ITEM, SettingItemBean(
            icon = R.drawable.ic_settings_temperature,
            title = getString(R.string.temp_unit_sw),
            content = getString(R.string.temp_unit_sw_summary),
            isChecked = !UnitPrefs.isTempCelsius(),
            check = TemperatureToggle(0)
        )))
        modelList.add(Model(ItemType.SETTING_ITEM, SettingItemBean(
                icon = R.drawable.settings_wallpaper,
                title = getString(R.string.android_settings_wallpaper_title),
                content = getString(R.string.android_settings_wallpaper_summary),
                click = SettingNavigationListener(this, 1)
        )))

        modelList.add(Model(ItemType.SETTING_ACTION, SettingItemBean()))
        modelList.add(Model(ItemType.SETTING_DIALOG, SettingItemBean()))
        modelList.add(Model(ItemType.SETTING_ABOUT, SettingItemBean(arg1 = getString(R.string.about))))
        modelList.add(Model(ItemType.SETTING_VERSION, SettingItemBean()))
        modelList.add(Model(ItemType.PERMISSION_CARD, 0))

        // The rows are handed over in one call after the adapter is attached, so the list appears
        // in the order built above.
        modelAdapter.setItems(modelList)
    }
}
