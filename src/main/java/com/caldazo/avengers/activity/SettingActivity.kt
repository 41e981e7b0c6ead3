/*
 * Builds the settings list for the base settings activity and applies the configured locale when
 * the context is attached. getSettingItems picks its ad and privacy entries by this app's package
 * name. The ad banner and upgrade entry appear only for users who are not pro and when ads are not
 * disabled. Two fixed items and a privacy item follow, whose url stays null for unmatched
 * packages.
 */
package com.caldazo.avengers.activity

import android.content.Context
import ads.AdConfig
import com.caldazo.avengers.helper.ProHelper
import com.caldazo.walkr.base.BaseSettingActivity
import app.locale.LocaleUtils as LocaleUtil
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.avengers.config.AppConfig as LocaleConfig
import item.ListItem
import res.R
import ui.AppListAdapter

open class SettingActivity : BaseSettingActivity() {
    override fun createAdapter(): AppListAdapter = AppListAdapter()

    override fun getSettingItems(): List<ListItem> {
        val list = mutableListOf<ListItem>()
        // Read once into a local so both when blocks below match against the same value.
        val packageName = packageName

        // ads group
        if (!ProHelper.isPro(this) && !AdConfig.isDisabled()) {
            // An unmatched package yields null, which skips the banner and its spacers but still
            // adds the upgrade entry below.
            val adTag = when (packageName) {
                "com.example.captain" -> "YOUR_CAPTAIN_AD_UNIT_ID"
                "com.example.hulk" -> "YOUR_HULK_AD_UNIT_ID"
                "com.example.stark" -> "YOUR_STARK_AD_UNIT_ID"
                "com.example.vision" -> "YOUR_VISION_AD_UNIT_ID"
                else -> null
            }
            if (adTag != null) {
                adapter.addItem(ListItem(666005, ViewUtils.dpToPx(16f, this), null, 4))
                // The banner item carries the chosen tag and its own layout; the spacer rows
                // around it take 16dp converted to pixels for this screen's density.
                list.add(ListItem(666008, adTag, R.layout.item_ad_banner))
                list.add(ListItem(666005, ViewUtils.dpToPx(16f, this), 0))
            }
            // upgrade to pro item
            list.add(ListItem(666002, UpgradeActivity::class.java))
        }

        list.add(ListItem(1060))
        list.add(ListItem(1061))

        // privacy
        val url = when(packageName) {
            "com.example.hawkeye" -> "https://apps.example/privacy-policy-powerful-cleaner"
            "com.example.thor" -> "https://apps.example/privacy-policy-battery-manager"
            "com.example.hulk" -> "https://apps.example/privacy-policy-battery-manager"
            "com.example.vision" -> "https://apps.example/privacy-policy-powerful-cleaner"
            "com.example.stark" -> "https://apps.example/privacy-policy-cpu-monitor"
            "com.example.marvel" -> "https://apps.example/privacy-policy-system-monitor"
            "com.example.captain" -> "https://apps.example/privacy-policy-ram-booster"
            else -> null
        }
        // Added for every package; when the package matched none of the cases above, url is null.
        list.add(ListItem(666001).apply {
            this.url = url
            this.icon = R.drawable.icon_privacy
            this.title = getString(R.string.privacy_policy)
        })

        return list
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Runs after super, so the base context is already attached when the stored locale is
        // applied to this activity.
        LocaleUtil.applyLocale(this, LocaleConfig.getInstance().getLocale())
    }
}
