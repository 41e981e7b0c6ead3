package app.presenter

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import app.util.ViewUtils
import core.ContextUtils
import core.PrefStore
import kotlinx.coroutines.D_2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.internal.l_2
import kotlinx.coroutines.w_2

/**
 * Every getter falls back to its default when PrefStore.prefs is null, so reads never fail before
 * the store is set up.
 */
object AppPrefs {
    private val dispatcher = w_2.b()
    private val mainDispatcher = D_2.a
    val scope = w_2.a(ContextUtils.combine(l_2.a, dispatcher))
    /**
     * With no replay and no extra buffer, emit suspends until every current collector takes the
     * value, and a collector that subscribes later never sees earlier events.
     */
    val eventFlow = MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
    var startTime: Long = System.currentTimeMillis()
    var lastTime: Long = 0

    /**
     * Only slots 1-4 and 6-9 have keys; slot 5 and any other number return "", as does a slot with
     * no app stored.
     */
    fun getAppPackage(prefDef: Int): String {
        when(prefDef) {
            1 -> {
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
                return ""
            }
        }
    }

    fun getAlpha(key: String): Int {
        return PrefStore.prefs?.getInt("${key}_alpha", 40) ?: 40
    }

    fun getSize(key: String): String {
        return PrefStore.prefs?.getString(key + "_size", "floating_size_normal") ?: "floating_size_normal"
    }

    fun isAutoRotateEnabled(packageName: String): Boolean {
        // The suffix is joined to the package name with no separator, so the stored key reads like
        // "com.exampleauto_rotate_enable"; writers must build it the same way.
        return (PrefStore.prefs?.getBoolean(packageName + "auto_rotate_enable", false) ?: false)
    }

    fun isBrightnessEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "brightness_enable", false) ?: false)
    }

    fun getBrightnessValue(packageName: String): Int {
        return (PrefStore.prefs?.getInt(packageName + "brightness_value", 80) ?: 80)
    }

    fun isCrosshairEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "crosshair_enable", false) ?: false)
    }

    fun isFpsEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "fps_enable", false) ?: false)
    }

    fun isGameAdded(packageName: String?): Boolean {
        // The list is one comma-separated string. The empty check avoids split giving [""], which
        // would match an empty package name.
        val gameStr = (PrefStore.prefs?.getString("KEY_GAME_ADD", "") ?: "")
        val gameList = if (gameStr.isEmpty()) arrayListOf() else gameStr.split(",")
        // Matches whole entries only, so "com.a" does not match "com.ab"; a null name is never
        // found.
        return gameList.contains(packageName)
    }

    fun getGameAddList(): List<String> {
        val gameStr = (PrefStore.prefs?.getString("KEY_GAME_ADD", "") ?: "")
        return if (gameStr.isEmpty()) arrayListOf() else gameStr.split(",")
    }

    // Returns the drawable resource id for the entry configured in the given slot
    fun getEntryIconRes(context: Context, prefDef: Int): Int {
        val id = getEntryName(prefDef)
        // Unknown names, including "entry_none" from an unused slot, give 0, which is not a valid
        // resource id.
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
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The mute icon follows the live music-stream state, so it changes without any
                // preference write.
                if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) 2131165317
                else 2131165318
            }
            "entry_auto_rotate" -> {
                // The setting is read only when write-settings permission is granted; without it,
                // or if the read throws, the "off" icon is shown.
                if (Settings.System.canWrite(context)) {
                    try {
                        val isAutoRotateOn: Int = Settings.System.getInt(context.contentResolver,
                            Settings.System.ACCELEROMETER_ROTATION, 0)
                        // 1 means accelerometer rotation is on.
                        if (isAutoRotateOn == 1) 2131165313
                        else 2131165314
                    } catch (e: Exception) {
                        e.printStackTrace()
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
                        // 1 is the automatic brightness mode; any other value shows the manual
                        // icon.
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

    fun getEntryName(prefDef: Int): String {
        // Each slot has its own default entry, used until the user picks another; slot 5 and other
        // numbers give "entry_none".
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
                return "entry_none"
            }
        }
    }

    fun isMediaEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "media_enable", false) ?: false)
    }

    fun getMediaValue(packageName: String): Int {
        return (PrefStore.prefs?.getInt(packageName + "media_value", 50) ?: 50)
    }

    fun isRingtoneEnabled(packageName: String): Boolean {
        return (PrefStore.prefs?.getBoolean(packageName + "ringtone_enable", false) ?: false)
    }

    fun getRingtoneValue(packageName: String): Int {
        return (PrefStore.prefs?.getInt(packageName + "ringtone_value", 0) ?: 0)
    }

    fun setSize(key: String, value: String?) {
        // Writes the same "_size" key that getSize reads.
        PrefStore.prefs?.let { ViewUtils.putStringPref(it, key + "_size", value) }
    }

    fun setColor(key: String, value: String?) {
        PrefStore.prefs?.let { ViewUtils.putStringPref(it, key + "_color", value) }
    }

    fun getSortBy(): String {
        return PrefStore.prefs?.getString("key_sort_by", "sort_by_default")
            ?: "sort_by_default"
    }

    fun getCpuTempThreshold(): Int {
        return PrefStore.prefs?.getInt("temperature_threshold_cpu", 60) ?: 60
    }

    fun getBatteryTempThreshold(): Int {
        return PrefStore.prefs?.getInt("temperature_threshold_battery", 60) ?: 60
    }

    fun getTimerDuration(): Int {
        return PrefStore.prefs?.getInt("key_timer_duration", 5) ?: 5
    }

    fun isTempCelsius(): Boolean {
        return PrefStore.prefs?.getBoolean("key_temp_celsius", true) ?: true
    }

    fun isClock24h(): Boolean {
        return PrefStore.prefs?.getBoolean("key_clock_24h", true) ?: true
    }

    fun isClockSecond(): Boolean {
        return PrefStore.prefs?.getBoolean("key_clock_second", true) ?: true
    }
}
