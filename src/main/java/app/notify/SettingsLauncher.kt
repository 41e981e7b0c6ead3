/*
 * Starts settings screens named by strings, reporting success as a Boolean so callers can try
 * candidates in order. settingsActivities lists generic Settings components used as a fallback,
 * and manufacturerSettings maps manufacturer names to their own candidate strings.
 */
package app.notify

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.caldazo.walkr.notification.NotificationHelperHashMap

@Suppress("MemberVisibilityCanBePrivate")
object SettingsLauncher {
    @Suppress("MemberVisibilityCanBePrivate")
    val settingsActivities = arrayListOf(
        "com.android.settings/.Settings\$BatterySaverSettingsActivity",
        "com.android.settings/.Settings\$PowerUsageSummaryActivity",
        "com.android.settings/.Settings\$HighPowerApplicationsActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRulesActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleDetailActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleSettingsActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleAddRuleActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleAddStartTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleAddEndTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleDaySelectionActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRepeatSelectionActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleUpcomingRuleActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleSettingsActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleListActivity",
        "com.android.settings/.Settings\$BatteryOptimizationActivity",
        "com.android.settings/.Settings\$AppAndNotificationBatteryUsageActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleAddStartTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleAddEndTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleDaySelectionActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleRepeatSelectionActivity"
    )

    @Suppress("MemberVisibilityCanBePrivate")
    val manufacturerSettings = NotificationHelperHashMap()

    fun launch(context: Context, intent: String): Boolean {
        return try {
            // A string with a slash is a component name and gets NEW_TASK because context need not
            // be an Activity; any other string is taken as a package and opened by its launch
            // intent.
            val it =
                if (intent.contains("/")) Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(ComponentName.unflattenFromString(intent))
                else context.packageManager.getLaunchIntentForPackage(intent)
            context.startActivity(it)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
