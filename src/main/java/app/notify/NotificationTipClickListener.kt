/*
 * Opens a system settings screen chosen by actionType when a tip view is clicked, launching
 * through the tip activity. Types 0 and 1 open battery optimization and app notification settings.
 * Type 2 tries manufacturer screens and then generic ones through SettingsLauncher. Types 3 and 4
 * both open the power usage summary, and any other value opens the app's details page.
 */
package app.notify

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.caldazo.walkr.notification.NotificationTipActivity

class NotificationTipClickListener(val tipActivity: NotificationTipActivity, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> { // 忽略电池优化
                val it = Intent().apply {
                    action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                }
                tipActivity.startActivity(it)
            }

            1 -> {
                val it = Intent().apply {
                    // API 26 and later pass the package through the official extra; older releases
                    // use the string action with app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, tipActivity.packageName)
                    } else {
                        // 这种方案适用于 API 26 以下的版本
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", tipActivity.packageName)
                        putExtra("app_uid", tipActivity.applicationInfo.uid)
                    }
                }
                tipActivity.startActivity(it)
            }

            2 -> { // 先尝试当前厂商的设置页，都失败时再依次尝试通用设置页
                val launcher = SettingsLauncher
                // Keys match Build.MANUFACTURER ignoring case; any stops at the first screen that
                // launches, and the generic list is tried only when none did.
                if (!launcher.manufacturerSettings
                        .filterKeys { Build.MANUFACTURER.equals(it, true) }
                        .values
                        .any { it.any { launcher.launch(tipActivity, it) } }
                ) {
                    launcher.settingsActivities.any { launcher.launch(tipActivity, it) }
                }
            }

            3 -> {
                val it = Intent(Intent.ACTION_POWER_USAGE_SUMMARY).apply {
                    // CLEAR_TASK only has effect together with NEW_TASK, so both flags are set.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                tipActivity.startActivity(it)
            }

            4 -> {
                val it = Intent(Intent.ACTION_POWER_USAGE_SUMMARY).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                tipActivity.startActivity(it)
            }

            else -> {
                val context = v.context
                val packageURI = Uri.parse("package:${tipActivity.packageName}")
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                if (context !is Activity) { // 如果 context 不是 activity，则 intent 中添加 flag
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // A failed launch is dropped silently, so the click just does nothing.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
    }
}
