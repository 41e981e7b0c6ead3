/*
 * Holds the app's shared preference handle and a few process-wide values, and reads and writes
 * single settings through typed getters that fall back to fixed defaults. Every accessor goes
 * through the nullable prefs field, so until it is assigned each getter returns its default and
 * each setter does nothing. The settings fall into three groups: numbered launcher slots 1-4 and
 * 6-9, each holding an app package and an entry name; per-package keys, built by appending a
 * suffix to a package name; and global switches and thresholds. getEntryIconRes builds on
 * getEntryName and, for toggle entries, also reads live system state so the icon follows the
 * current setting.
 */
package app.presenter

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.provider.Settings
import app.util.ViewUtils
import app.presenter.AppPrefs as PrefStore
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object AppPrefs {
    /** Set by MarvelApp.attachBaseContext to the "com.example.marvel" preferences. */
    @JvmStatic
    var prefs: SharedPreferences? = null
    /**
     * preferences and sharedPreferences both return the prefs reference, so all three names read
     * and write the same store.
     */
    @JvmStatic
    val preferences: SharedPreferences? get() = prefs
    @JvmStatic
    val sharedPreferences: SharedPreferences? get() = prefs
    /**
     * This SupervisorJob is the parent of scope below, so a failing child coroutine does not
     * cancel its siblings or the scope itself.
     */
    private val dispatcher = SupervisorJob()
    private val mainDispatcher = Dispatchers.Main
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main + dispatcher)
    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber has taken
     * the value; when there are no subscribers, the value is dropped.
     */
    val eventFlow = MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
    /**
     * Hands out MarvelApp.instance as a Context for callers that have none of their own.
     */
    @JvmStatic
    fun context(): Context = MarvelApp.instance
    /**
     * Set once, when the object is first accessed, not on each launch; beforeLaunch updates
     * lastTime instead.
     */
    var startTime: Long = System.currentTimeMillis()
    var lastTime: Long = 0
    var lastCpuAlarmTime: Long = 0
    var lastBatteryAlarmTime: Long = 0
    /** Whether the in-app review may be asked for (ActionRunnable type 8). */
    var reviewEnabled: Boolean = true
    /** Set when the theme or dark mode was changed from a settings row. */
    var themeChanged: Boolean = false
    /** Called before the app hands over to a screen it launches; records the time in lastTime. */
    @JvmStatic
    fun beforeLaunch() {
        lastTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun getAppPackage(prefDef: Int): String {
        // Slot numbers map one-to-one to keys key_app_N; slot 5 has no package key.
        when(prefDef) {
            1 -> {
                // PrefStore is an import alias for this same object; a missing key and a null
                // prefs both give "".
                return PrefStore.prefs?.getString("key_app_1", "") ?: ""
            }
            2 -> {
                return PrefStore.prefs?.getString("key_app_2", "") ?: ""
            }
            3 -> {
                return PrefStore.prefs?.getString("key_app_3", "") ?: ""
            }
            4 -> {
                return PrefStore.prefs?.getString("key_app_4", "") ?: ""
            }
            6 -> {
                return PrefStore.prefs?.getString("key_app_6", "") ?: ""
            }
            7 -> {
                return PrefStore.prefs?.getString("key_app_7", "") ?: ""
            }
            8 -> {
                return PrefStore.prefs?.getString("key_app_8", "") ?: ""
            }
            9 -> {
                return PrefStore.prefs?.getString("key_app_9", "") ?: ""
            }
            else -> {
                // Slot 5, zero, negative and out-of-range numbers all give an empty package.
                return ""
            }
        }
    }

    @JvmStatic
    fun getAlpha(key: String): Int {
        // The key gets an underscore before the suffix, e.g. "cpu" reads "cpu_alpha", with 40 as
        // the default.
        return PrefStore.prefs?.getInt("${key}_alpha", 40) ?: 40
    }

    @JvmStatic
    fun getSize(key: String): String {
        // Reads the value that setSize writes under the same key + "_size" form.
        return PrefStore.prefs?.getString(key + "_size", "floating_size_normal") ?: "floating_size_normal"
    }

    @JvmStatic
    fun isAutoRotateEnabled(packageName: String): Boolean {
        // No separator is inserted: package "com.game" reads "com.gameauto_rotate_enable". The
        // other per-package getters below build their keys the same way.
        return (PrefStore.prefs?.getBoolean(packageName + "auto_rotate_enable", false) ?: false)
    }

    @JvmStatic
    fun isBrightnessEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "brightness_enable", false) ?: false)
    }

    @JvmStatic
    fun getBrightnessValue(packageName: String): Int {
        // Brightness defaults to 80 when unset.
        return (PrefStore.prefs?.getInt(packageName + "brightness_value", 80) ?: 80)
    }

    @JvmStatic
    fun isCrosshairEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "crosshair_enable", false) ?: false)
    }

    @JvmStatic
    fun isFpsEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "fps_enable", false) ?: false)
    }

    @JvmStatic
    fun isGameAdded(packageName: String?): Boolean {
        val gameStr = (PrefStore.prefs?.getString("KEY_GAME_ADD", "") ?: "")
        // The empty check is needed because splitting "" on a comma yields one empty element,
        // which would make contains("") true.
        val gameList = if (gameStr.isEmpty()) arrayListOf() else gameStr.split(",")
        // A null packageName never matches, because the split list holds no nulls.
        return gameList.contains(packageName)
    }

    @JvmStatic
    fun getGameAddList(): List<String> {
        val gameStr = (PrefStore.prefs?.getString("KEY_GAME_ADD", "") ?: "")
        // Returns a fresh list, so changes to it are not stored until setGameAddList is called.
        return if (gameStr.isEmpty()) arrayListOf() else gameStr.split(",")
    }

    // Writes the list in the comma-separated form that getGameAddList reads.
    @JvmStatic
    fun setGameAddList(games: List<String>) {
        // An entry that contains a comma would come back as two entries from getGameAddList.
        prefs?.let { ViewUtils.putStringPref(it, "KEY_GAME_ADD", games.joinToString(",")) }
    }

    // Returns the drawable resource id for the entry configured in the given slot
    @JvmStatic
    fun getEntryIconRes(context: Context, prefDef: Int): Int {
        // Unknown slots yield "entry_none", which falls to the final else and returns 0.
        val id = getEntryName(prefDef)
        return when (id) {
            "entry_flashlight" -> 2131165305
            "entry_screenshot" -> 2131165315
            "entry_lock" -> 2131165423
            "entry_volume_add" -> 2131165316
            "entry_volume_sub" -> 2131165319
            "entry_home" -> 2131165306
            "entry_back" -> 2131165302
            "entry_recent" -> 2131165311
            "entry_power_menu" -> 2131165310
            "entry_phone" -> 2131165309
            "entry_volume_mute" -> {
                // The icon reflects whether the music stream is muted right now, not a stored
                // value.
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) 2131165317
                else 2131165318
            }
            "entry_auto_rotate" -> {
                // If writing system settings is not permitted, the setting is not read at all and
                // the off icon is returned.
                if (Settings.System.canWrite(context)) {
                    try {
                        val isAutoRotateOn: Int = Settings.System.getInt(context.contentResolver,
                            Settings.System.ACCELEROMETER_ROTATION, 0)
                        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; any other value
                        // selects the second icon.
                        if (isAutoRotateOn == 1) 2131165313
                        else 2131165314
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A read failure is logged and treated like the off state.
                        2131165314
                    }
                } else 2131165314
            }
            "entry_auto_brightness" -> {
                if (Settings.System.canWrite(context)) {
                    try {
                        val isAutoBrightnessOn: Int = Settings.System.getInt(context.contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            0)
                        // SCREEN_BRIGHTNESS_MODE is 1 for automatic brightness; manual mode and
                        // failures select the other icon.
                        if (isAutoBrightnessOn == 1) 2131165300
                        else 2131165301
                    } catch (e: Exception) {
                        e.printStackTrace()
                        2131165301
                    }
                } else 2131165301
            }
            else -> 0
        }
    }

    @JvmStatic
    fun getEntryName(prefDef: Int): String {
        // Each slot has its own default entry, so slot 2 shows "entry_lock" until a user picks
        // something else.
        when(prefDef) {
            1 -> {
                return PrefStore.prefs?.getString("key_entry_1", "entry_power_menu")
                    ?: "entry_power_menu"
            }
            2 -> {
                return PrefStore.prefs?.getString("key_entry_2", "entry_lock")
                    ?: "entry_lock"
            }
            3 -> {
                return PrefStore.prefs?.getString("key_entry_3", "entry_screenshot")
                    ?: "entry_screenshot"
            }
            4 -> {
                return PrefStore.prefs?.getString("key_entry_4", "entry_flashlight")
                    ?: "entry_flashlight"
            }
            6 -> {
                return PrefStore.prefs?.getString("key_entry_6", "entry_phone")
                    ?: "entry_phone"
            }
            7 -> {
                return PrefStore.prefs?.getString("key_entry_7", "entry_back")
                    ?: "entry_back"
            }
            8 -> {
                return PrefStore.prefs?.getString("key_entry_8", "entry_home")
                    ?: "entry_home"
            }
            9 -> {
                return PrefStore.prefs?.getString("key_entry_9", "entry_recent")
                    ?: "entry_recent"
            }
            else -> {
                // Slot 5 and out-of-range numbers give "entry_none", which has no icon in
                // getEntryIconRes.
                return "entry_none"
            }
        }
    }

    @JvmStatic
    fun isMediaEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "media_enable", false) ?: false)
    }

    @JvmStatic
    fun getMediaValue(packageName: String): Int {
        // Media volume defaults to 50 and ringtone volume to 0 when unset.
        return (PrefStore.prefs?.getInt(packageName + "media_value", 50) ?: 50)
    }

    @JvmStatic
    fun isRingtoneEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "ringtone_enable", false) ?: false)
    }

    @JvmStatic
    fun getRingtoneValue(packageName: String): Int {
        return (PrefStore.prefs?.getInt(packageName + "ringtone_value", 0) ?: 0)
    }

    @JvmStatic
    fun setSize(key: String, value: String?) {
        // Writes nothing while prefs is null; the key form matches getSize.
        PrefStore.prefs?.let { ViewUtils.putStringPref(it, key + "_size", value) }
    }

    @JvmStatic
    fun setColor(key: String, value: String?) {
        PrefStore.prefs?.let { ViewUtils.putStringPref(it, key + "_color", value) }
    }

    @JvmStatic
    fun getSortBy(): String {
        return PrefStore.prefs?.getString("key_sort_by", "sort_by_default")
            ?: "sort_by_default"
    }

    @JvmStatic
    fun getCpuTempThreshold(): Int {
        // The CPU and battery thresholds both default to 60 and are stored under separate keys.
        return PrefStore.prefs?.getInt("temperature_threshold_cpu", 60) ?: 60
    }

    @JvmStatic
    fun getBatteryTempThreshold(): Int {
        return PrefStore.prefs?.getInt("temperature_threshold_battery", 60) ?: 60
    }

    @JvmStatic
    fun getTimerDuration(): Int {
        // The timer duration defaults to 5 when unset.
        return PrefStore.prefs?.getInt("key_timer_duration", 5) ?: 5
    }

    @JvmStatic
    fun isTempCelsius(): Boolean {
        // Defaults to Celsius; ValueFormatter reads this on every temperature it formats.
        return PrefStore.prefs?.getBoolean("key_temp_celsius", true) ?: true
    }

    @JvmStatic
    fun isClock24h(): Boolean {
        return PrefStore.prefs?.getBoolean("key_clock_24h", true) ?: true
    }

    /** Whether the CPU temperature window shows its icon (set by overlay.FloatingCheckListener). */
    @JvmStatic
    fun isCpuTempWithIcon(): Boolean = prefs?.getBoolean("key_floating_cpu_temp_with_icon", true) ?: true

    /** Whether the battery temperature window shows its icon (set by overlay.FloatingCheckListener). */
    @JvmStatic
    fun isBatteryTempWithIcon(): Boolean = prefs?.getBoolean("key_floating_battery_temp_with_icon", true) ?: true

    @JvmStatic
    fun isClockSecond(): Boolean {
        return PrefStore.prefs?.getBoolean("key_clock_second", true) ?: true
    }

    /**
     * The icon of a widget entry key (the keys of PopWidgetEntry, with the icons its menu shows);
     * an unknown key gets the Bluetooth icon, as its label falls back to Bluetooth.
     */
    @JvmStatic
    fun iconResIdFor(key: String): Int = when (key) {
        "widget_entry_wifi" -> 2131165329
        "widget_entry_mobile_data" -> 2131165315
        "widget_entry_torch" -> 2131165310
        "widget_entry_rotate" -> 2131165321
        "widget_entry_airplane" -> 2131165302
        "widget_entry_hotspot" -> 2131165313
        "widget_entry_do_not_disturb" -> 2131165307
        "widget_entry_location" -> 2131165311
        "widget_entry_vibrate" -> 2131165324
        "widget_entry_dark_mode" -> 2131165303
        else -> 2131165306
    }

    /**
     * The mark a ThemeIcon tagged with a launcher slot number shows: the add mark under each app slot
     * (1-4 and 6-9), the launcher's own icon for 5, the window's entry button.
     */
    fun getAppIconRes(context: Context, index: Int): Int =
        if (index == 5) R.drawable.ic_app else R.drawable.ic_add
}
