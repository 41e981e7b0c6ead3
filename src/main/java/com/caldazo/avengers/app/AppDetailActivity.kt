/*
 * Shows the details of one installed app, found by the package name passed in the "app_info"
 * extra. onLayoutReady first fills the header, the installer row and the APK path row. When a
 * fallback value is used for either row, it writes that value back into the app record. It then
 * wires click listeners on the cards and on the launch button. A coroutine on lifecycleScope fills
 * the icon, name, version, dates and size. For each component kind it either hides the card when
 * the list is empty, or shows a count and opens a sheet listing the entries when tapped.
 */
package com.caldazo.avengers.app

import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.loadActivities
import com.caldazo.avengers.manager.loadApkSize
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.avengers.manager.loadInstalledDate
import com.caldazo.avengers.manager.loadName
import com.caldazo.avengers.manager.loadPermissions
import com.caldazo.avengers.manager.loadProviders
import com.caldazo.avengers.manager.loadReceivers
import com.caldazo.avengers.manager.loadServices
import com.caldazo.avengers.manager.loadUpdateDate
import com.caldazo.avengers.manager.loadVersion
import com.caldazo.avengers.sheet.SheetTextInfo
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import app.presenter.ValueFormatter

class AppDetailActivity : SwipeActivity() {
    companion object {
        const val NONE = 0
    }

    override fun getBodyLayoutId(): Int = R.layout.activity_app_detail
    override fun onLayoutReady() {
        // A missing extra or an unknown package returns early, which leaves the layout unfilled.
        val appPackage = intent.getStringExtra("app_info")?:return
        val appInfo = AppManager.instance.findApp(appPackage)?: return
        findViewById<ThemeTextView>(R.id.app_header_title).text = appInfo.packageName

        val installer = findViewById<ThemeTextView>(R.id.app_detail_card_install_imei)
        // When no installer is recorded, the row shows the SDK name for the app's minSdkVersion on
        // API 24 and above, where ApplicationInfo has that field, and "unknown" below that level.
        if (appInfo.installer != null) {
            installer.text = appInfo.installer
        } else {
            installer.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AppManager.instance.sdkName(appInfo.applicationInfo.minSdkVersion) else "unknown"
            // The shown text is written back into the record, so a later visit with the same
            // record takes the first branch.
            appInfo.installer = installer.text.toString()
        }
        val apkSdk = findViewById<ThemeTextView>(R.id.app_detail_card_installer_value)
        // This follows the same pattern as the installer row: the fallback here is the SDK name of
        // targetSdkVersion, and it is cached back into apkPath.
        if (appInfo.apkPath != null){
            apkSdk.text = appInfo.apkPath
        } else{
            apkSdk.text = AppManager.instance.sdkName(appInfo.applicationInfo.targetSdkVersion)
            appInfo.apkPath = apkSdk.text.toString()
        }
        findViewById<View>(R.id.app_detail_card_imei).setOnClickListener(AppDetailClickListener(this@AppDetailActivity, appInfo, 0))
        // An app with no launcher entry has no launch intent, so the button is removed instead of
        // getting a listener.
        if (packageManager.getLaunchIntentForPackage(appInfo.packageName) == null) {
            findViewById<View>(R.id.fab_apps).visibility = View.GONE
        } else {
            findViewById<View>(R.id.fab_apps).setOnClickListener(AppDetailClickListener(this@AppDetailActivity, appInfo, 1))
        }
        findViewById<View>(R.id.app_detail_card_csv).setOnClickListener(AppDetailClickListener(appInfo, this@AppDetailActivity))
        // The rest of the screen is filled in a coroutine bound to the activity's lifecycle, so
        // the coroutine is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            val icon = findViewById<ImageView>(R.id.app_header_picture)
            icon.setImageDrawable(appInfo.loadIcon())
            findViewById<ThemeTextView>(R.id.app_header_subtitle).text = appInfo.loadName()

            findViewById<ThemeTextView>(R.id.app_detail_card_version_value).text = appInfo.loadVersion()
            findViewById<ThemeTextView>(R.id.app_detail_card_installed_value).text = appInfo.loadInstalledDate()
            findViewById<ThemeTextView>(R.id.app_detail_card_update_value).text = appInfo.loadUpdateDate()
            // The raw value from loadApkSize becomes display text through
            // ValueFormatter.formatSize.
            findViewById<ThemeTextView>(R.id.app_detail_card_apk_value).text = ValueFormatter.formatSize(appInfo.loadApkSize())

            // Each of the five component sections below follows one pattern. An empty list hides
            // the whole card. Otherwise the value reads as the hint string, a space and the count,
            // so twelve permissions give the hint followed by " 12". Tapping the card opens a
            // sheet with one entry per line.
            if (appInfo.loadPermissions().isEmpty()) {
                findViewById<View>(R.id.app_detail_card_permission).visibility = View.GONE
            } else {
                findViewById<ThemeTextView>(R.id.app_detail_card_permission_value).text = "${getString(R.string.app_detail_card_permission_hint)} ${appInfo.loadPermissions().size}"
                // The list is captured here, so the click lambda shows the entries as they were
                // loaded while this coroutine ran.
                val permissions = appInfo.loadPermissions()
                findViewById<View>(R.id.app_detail_card_permission).setOnClickListener {
                    SheetTextInfo(this@AppDetailActivity, permissions.joinToString("\n")).show(this@AppDetailActivity)
                }

            }

            if (appInfo.loadActivities().isEmpty()) {
                findViewById<View>(R.id.app_detail_card_activity).visibility = View.GONE
            } else {
                findViewById<ThemeTextView>(R.id.app_detail_card_activity_value).text = "${getString(R.string.app_detail_card_activity_hint)} ${appInfo.loadActivities().size}"
                val activities = appInfo.loadActivities()
                findViewById<View>(R.id.app_detail_card_activity).setOnClickListener {
                    SheetTextInfo(this@AppDetailActivity, activities.joinToString("\n")).show(this@AppDetailActivity)
                }
            }

            if (appInfo.loadServices().isEmpty()) {
                findViewById<View>(R.id.app_detail_card_service).visibility = View.GONE
            } else {
                findViewById<ThemeTextView>(R.id.app_detail_card_service_value).text = "${getString(R.string.app_detail_card_service_hint)} ${appInfo.loadServices().size}"
                val services = appInfo.loadServices()
                findViewById<View>(R.id.app_detail_card_service).setOnClickListener {
                    SheetTextInfo(this@AppDetailActivity, services.joinToString("\n")).show(this@AppDetailActivity)
                }
            }

            if (appInfo.loadReceivers().isEmpty()) {
                findViewById<View>(R.id.app_detail_card_receiver).visibility = View.GONE
            } else {
                findViewById<ThemeTextView>(R.id.app_detail_card_receiver_value).text ="${ getString(R.string.app_detail_card_receiver_hint)} ${appInfo.loadReceivers().size}"
                val receivers = appInfo.loadReceivers()
                findViewById<View>(R.id.app_detail_card_receiver).setOnClickListener {
                    SheetTextInfo(this@AppDetailActivity, receivers.joinToString("\n")).show(this@AppDetailActivity)
                }
            }

            if (appInfo.loadProviders().isEmpty()) {
                findViewById<View>(R.id.app_detail_card_provider).visibility = View.GONE
            } else {
                findViewById<ThemeTextView>(R.id.app_detail_card_provider_value).text = "${getString(R.string.app_detail_card_provider_hint)} ${appInfo.loadProviders().size}"
                val providers = appInfo.loadProviders()
                findViewById<View>(R.id.app_detail_card_provider).setOnClickListener {
                    SheetTextInfo(this@AppDetailActivity, providers.joinToString("\n")).show(this@AppDetailActivity)
                }
            }
        }
    }
}
