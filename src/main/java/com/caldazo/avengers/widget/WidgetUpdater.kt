/*
 * Draws every home-screen widget by hand into RemoteViews and passes the result to
 * AppWidgetManager. It also keeps each swipe page's one-time tip flag in AppPrefs. Each public
 * update or refresh member names a provider. drawById then finds the provider the widget id is
 * really placed under, drawProvider picks the drawing for that name, and the draw helpers paint a
 * bitmap on a Canvas using the widget id's preferences for colour, shape, size and dark mode.
 * Widgets without a drawing here are redrawn by their own provider, reached through
 * ACTION_APPWIDGET_UPDATE.
 */
package com.caldazo.avengers.widget

import android.app.Activity
import app.presenter.AppPrefs
import app.presenter.ValueFormatter
import app.util.ViewUtils
import com.caldazo.avengers.R
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.location.LocationManager
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.caldazo.avengers.battery.BatSwipeActivity
import com.caldazo.avengers.cpu.CpuSwipeActivity
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.memory.MemorySwipeActivity
import kotlin.math.roundToInt

/**
 * Helpers of the widget family and of the swipe pages the widgets open.
 */
object WidgetUpdater {

    /**
     * The tip row of a swipe page (how to close it), shown until that page has been opened once;
     * null afterwards, so the page leaves the row out.
     */
    @JvmStatic
    fun getTipText(activity: Activity): String? {
        // With no prefs loaded, the tip is never shown. The flag is kept per activity class, so
        // opening one swipe page hides only that page's tip.
        val prefs = AppPrefs.prefs ?: return null
        if (prefs.getBoolean(tipKey(activity), false)) return null
        return activity.getString(R.string.swipe_page_tip)
    }

    /** Called once a swipe page has set its rows: its tip has been shown. */
    @JvmStatic
    fun onSwipePageReady(activity: Activity) {
        // Sets the same key that getTipText reads. When prefs are not loaded nothing is stored,
        // and getTipText then shows no tip either.
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, tipKey(activity), true) }
    }

    /**
     * The key is built from the simple class name, so a page class named CpuSwipeActivity gives
     * key_swipe_tip_CpuSwipeActivity. Two page classes with the same simple name would share one
     * flag.
     */
    private fun tipKey(activity: Activity) = "key_swipe_tip_" + activity.javaClass.simpleName

    // ---- Home-screen widgets (com.caldazo.avengers.widget.*): each member draws one widget id
    // into RemoteViews and hands it to AppWidgetManager. The options come from the widget's
    // configuration screen (WidgetConfigCommonActivity's keys, per widget id). Providers are named
    // by class name here, so this object needs none of them to compile.

    /** The torch state the torch entries show and flip (the camera API offers no getter). */
    @JvmStatic
    var torchOn = false

    /**
     * Each member only names the provider to fall back on. When the host reports the provider an
     * id is really placed under, drawById draws that one instead, so updateAngle1x1Ram called for
     * an id placed as the 2x1 RAM and ROM widget still draws that 2x1 widget.
     */
    @JvmStatic fun updateAngle1x1Bat(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Bat")
    @JvmStatic fun updateAngle1x1Cpu(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Cpu")
    @JvmStatic fun updateAngle1x1Ram(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Ram")
    @JvmStatic fun updateAngle1x1Rom(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Rom")
    @JvmStatic fun updateAngle2x1RamRom(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle2x1RamRom")
    /**
     * Same fallback as updateAngle1x1Bat, so the two draw alike. The Ram, Rom and RamRom members
     * below pair with their angle members in the same way.
     */
    @JvmStatic fun updateBatWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Bat")
    /** Called by the 1x1 angle CPU screen and by the 2x1 CPU temperature widget: the placed widget decides. */
    @JvmStatic fun updateCpuWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetTemp2x1Cpu")
    @JvmStatic fun updateRamWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Ram")
    @JvmStatic fun updateRomWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle1x1Rom")
    @JvmStatic fun updateRamRomWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetAngle2x1RamRom")

    /**
     * The clock names carry everything the drawing needs. drawProvider reads Split from the name,
     * and the shape from 1x2 or 2x1, with 1x1 for any other name.
     */
    @JvmStatic fun updateClock1x1Flat(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetClock1x1Flat")
    @JvmStatic fun updateClock1x1Split(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetClock1x1Split")
    @JvmStatic fun updateClock1x2Flat(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetClock1x2Flat")
    @JvmStatic fun updateClock1x2Split(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetClock1x2Split")
    @JvmStatic fun updateClock2x1Flat(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetClock2x1Flat")
    @JvmStatic fun updateClock2x1Split(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetClock2x1Split")
    /**
     * The members ending in Widget only forward to the ones above, so both names reach the same
     * drawing.
     */
    @JvmStatic fun updateClock1x1FlatWidget(context: Context, appWidgetId: Int) = updateClock1x1Flat(context, appWidgetId)
    @JvmStatic fun updateClock1x1SplitWidget(context: Context, appWidgetId: Int) = updateClock1x1Split(context, appWidgetId)
    @JvmStatic fun updateClock1x2FlatWidget(context: Context, appWidgetId: Int) = updateClock1x2Flat(context, appWidgetId)
    @JvmStatic fun updateClock1x2SplitWidget(context: Context, appWidgetId: Int) = updateClock1x2Split(context, appWidgetId)
    @JvmStatic fun updateClock2x1FlatWidget(context: Context, appWidgetId: Int) = updateClock2x1Flat(context, appWidgetId)
    @JvmStatic fun updateClock2x1SplitWidget(context: Context, appWidgetId: Int) = updateClock2x1Split(context, appWidgetId)

    /**
     * Both draw the 4x1 progress bar, and the DigitalProgress names forward here.
     */
    @JvmStatic fun updateRamProgress(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetDigitalProgress4x1Ram")
    @JvmStatic fun updateRomProgress(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetDigitalProgress4x1Rom")
    @JvmStatic fun updateDigitalProgress4x1Ram(context: Context, appWidgetId: Int) = updateRamProgress(context, appWidgetId)
    @JvmStatic fun updateDigitalProgress4x1Rom(context: Context, appWidgetId: Int) = updateRomProgress(context, appWidgetId)

    /**
     * This one-id overload draws the battery information widget unless the host says the id is
     * placed under some other provider. refreshBatPreview reaches it as well.
     */
    @JvmStatic fun updateWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetInformation4x2Bat")
    /** Pushes views already built (the older widgets' RemoteViewHelper) to every instance of [provider]. */
    @JvmStatic fun updateWidget(context: Context, views: RemoteViews, provider: Class<*>) =
        AppWidgetManager.getInstance(context).let { it.updateAppWidget(it.getAppWidgetIds(android.content.ComponentName(context, provider)), views) }
    /**
     * Same drawing as updateWidget(context, appWidgetId).
     */
    @JvmStatic fun refreshBatPreview(context: Context, appWidgetId: Int) = updateWidget(context, appWidgetId)
    /**
     * These Name variants show the CPU model, or the battery label plus its technology, as the
     * title in place of a fixed label, as drawProvider shows.
     */
    @JvmStatic fun updateBatteryNameWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetTemp2x1BatName")
    @JvmStatic fun updateCpuNameWidget(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetTemp2x1CpuName")
    @JvmStatic fun updateTemp2x1BatName(context: Context, appWidgetId: Int) = updateBatteryNameWidget(context, appWidgetId)
    @JvmStatic fun updateTemp2x1CpuName(context: Context, appWidgetId: Int) = updateCpuNameWidget(context, appWidgetId)
    /**
     * Shares its fallback with updateCpuWidget, so the two draw alike.
     */
    @JvmStatic fun updateTemp2x1Cpu(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetTemp2x1Cpu")
    @JvmStatic fun updateTemp2x1Bat(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetTemp2x1Bat")

    // Entry widgets: the 1x1 and 2x1 providers of one entry share a member; the placed widget
    // decides the layout, a widget id not placed (yet) gets the size the member names.
    @JvmStatic fun updateAirplane(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Airplane")
    /**
     * Airplane is the only entry with a member of its own for 2x1. The other entries reach the 2x1
     * drawing through their Preview members, or through drawById finding the id under a 2x1
     * provider.
     */
    @JvmStatic fun updateAirplane2x1(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Airplane")
    @JvmStatic fun updateBluetooth(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Bluetooth")
    @JvmStatic fun updateDarkMode(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1DarkMode")
    @JvmStatic fun updateDoNotDisturb(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1DoNotDisturb")
    @JvmStatic fun updateHotspot(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Hotspot")
    @JvmStatic fun updateLocation(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Location")
    @JvmStatic fun updateMobileData(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1MobileData")
    @JvmStatic fun updateRotate(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Rotate")
    @JvmStatic fun updateTorch(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Torch")
    @JvmStatic fun updateVibrate(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Vibrate")
    @JvmStatic fun updateWifi(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry1x1Wifi")
    /**
     * The Entry1x1 names only forward to the short members above.
     */
    @JvmStatic fun updateEntry1x1Airplane(context: Context, appWidgetId: Int) = updateAirplane(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Bluetooth(context: Context, appWidgetId: Int) = updateBluetooth(context, appWidgetId)
    @JvmStatic fun updateEntry1x1DarkMode(context: Context, appWidgetId: Int) = updateDarkMode(context, appWidgetId)
    @JvmStatic fun updateEntry1x1DoNotDisturb(context: Context, appWidgetId: Int) = updateDoNotDisturb(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Hotspot(context: Context, appWidgetId: Int) = updateHotspot(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Location(context: Context, appWidgetId: Int) = updateLocation(context, appWidgetId)
    @JvmStatic fun updateEntry1x1MobileData(context: Context, appWidgetId: Int) = updateMobileData(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Rotate(context: Context, appWidgetId: Int) = updateRotate(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Torch(context: Context, appWidgetId: Int) = updateTorch(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Vibrate(context: Context, appWidgetId: Int) = updateVibrate(context, appWidgetId)
    @JvmStatic fun updateEntry1x1Wifi(context: Context, appWidgetId: Int) = updateWifi(context, appWidgetId)
    /**
     * Preview members fall back on the 2x1 provider. For an id the host will not describe,
     * drawById's candidate list also tries the 1x1 name.
     */
    @JvmStatic fun refreshAirplanePreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Airplane")
    @JvmStatic fun refreshBluetoothPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Bluetooth")
    @JvmStatic fun refreshDarkModePreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1DarkMode")
    @JvmStatic fun refreshDoNotDisturbPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1DoNotDisturb")
    @JvmStatic fun refreshHotspotPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Hotspot")
    @JvmStatic fun refreshLocationPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Location")
    @JvmStatic fun refreshMobileDataPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1MobileData")
    @JvmStatic fun refreshRotatePreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Rotate")
    @JvmStatic fun refreshTorchPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Torch")
    @JvmStatic fun refreshVibratePreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Vibrate")
    @JvmStatic fun refreshWifiPreview(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry2x1Wifi")
    /**
     * The combined widget has only one drawing, so update and refresh produce the same result.
     */
    @JvmStatic fun updateCombine(context: Context, appWidgetId: Int) = drawById(context, appWidgetId, "WidgetEntry4x1Combine")
    @JvmStatic fun refreshCombinePreview(context: Context, appWidgetId: Int) = updateCombine(context, appWidgetId)

    /**
     * Every provider class drawn here starts with this prefix. drawById strips it from the placed
     * class name to get the short name that drawProvider switches on, and click adds it back to
     * address a provider.
     */
    private const val WIDGET_PACKAGE = "com.caldazo.avengers.widget."

    /**
     * Theme colours by index (green, blue, yellow, orange, purple, red): the values of
     * com.caldazo.walkr.util.ThemeColors.colorOf, which the configuration previews use. That class
     * is not in the built set this object compiles with, so the values stand here as well.
     */
    private val THEME_COLORS = intArrayOf(-13387392, -14319106, -13184, -31134, -1408804, -587166)

    /** One entry of the entry widgets: its key in the combined widget, provider name part, click action part. */
    private class Entry(val key: String, val name: String, val action: String, val label: Int, val icon: Int,
                        val state: (Context) -> Boolean)

    /**
     * Order matters because drawProvider takes the first entry whose name follows x1 at the end of
     * the provider name. drawCombine looks entries up by key. Any state lambda may throw, and isOn
     * turns a throw into off.
     */
    private val ENTRIES = listOf(
        Entry("widget_entry_airplane", "Airplane", "AIRPLANE", R.string.wd_label_airplane, R.drawable.wd_ic_airplane) {
            // A missing setting reads as 0, which is off.
            Settings.Global.getInt(it.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1
        },
        Entry("widget_entry_bluetooth", "Bluetooth", "BLUETOOTH", R.string.wd_label_bluetooth, R.drawable.ic_widget_bluetooth) {
            // A device with no Bluetooth adapter gives null, and comparing with == true turns that
            // into off.
            BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        },
        Entry("widget_entry_dark_mode", "DarkMode", "DARK_MODE", R.string.wd_label_dark_mode, R.drawable.ic_setting_dark_mode) {
            (it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        },
        Entry("widget_entry_do_not_disturb", "DoNotDisturb", "DO_NOT_DISTURB", R.string.wd_label_do_not_disturb, R.drawable.wd_ic_dnd) {
            // Below API 23 this always reads as off. Any filter ranked above ALL counts as on, and
            // a missing NotificationManager counts as ALL, which is off.
            Build.VERSION.SDK_INT >= 23 &&
                (ContextCompat.getSystemService(it, NotificationManager::class.java)?.currentInterruptionFilter
                    ?: NotificationManager.INTERRUPTION_FILTER_ALL) > NotificationManager.INTERRUPTION_FILTER_ALL
        },
        Entry("widget_entry_hotspot", "Hotspot", "HOTSPOT", R.string.wd_label_hotspot, R.drawable.wd_ic_hotspot) {
            // WifiManager answers the tethering state only through its hidden isWifiApEnabled.
            val wifi = it.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // invoke returns a boxed value, so comparing with == true treats any answer but true
            // as off. A method missing on the device throws, and isOn shows that as off.
            wifi != null && wifi.javaClass.getMethod("isWifiApEnabled").invoke(wifi) == true
        },
        Entry("widget_entry_location", "Location", "LOCATION", R.string.wd_label_location, R.drawable.ic_widget_gps) {
            val lm = ContextCompat.getSystemService(it, LocationManager::class.java)
            // From API 28 on, LocationManager answers. Older versions treat any LOCATION_MODE
            // other than 0, the off mode, as on.
            if (Build.VERSION.SDK_INT >= 28) lm?.isLocationEnabled == true
            else Settings.Secure.getInt(it.contentResolver, Settings.Secure.LOCATION_MODE, 0) != 0
        },
        Entry("widget_entry_mobile_data", "MobileData", "MOBILE_DATA", R.string.wd_label_mobile_data, R.drawable.wd_ic_mobile_data) {
            // The setting is read by its raw key name, and an unset value reads as 0, which is
            // off.
            Settings.Global.getInt(it.contentResolver, "mobile_data", 0) == 1
        },
        Entry("widget_entry_rotate", "Rotate", "ROTATION", R.string.wd_label_rotate, R.drawable.ic_entry_auto_rotate_on) {
            // 1 means auto-rotate follows the accelerometer, and anything else shows as off.
            Settings.System.getInt(it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
        },
        Entry("widget_entry_torch", "Torch", "TORCH", R.string.wd_label_torch, R.drawable.ic_entry_flashlight) { torchOn },
        Entry("widget_entry_vibrate", "Vibrate", "VIBRATE", R.string.wd_label_vibrate, R.drawable.wd_ic_vibrate) {
            // Only vibrate mode counts as on, so silent and normal both show as off.
            ContextCompat.getSystemService(it, AudioManager::class.java)?.ringerMode == AudioManager.RINGER_MODE_VIBRATE
        },
        Entry("widget_entry_wifi", "Wifi", "WIFI", R.string.wd_label_wifi, R.drawable.ic_widget_wifi) {
            (it.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled == true
        }
    )

    /**
     * The combined widget's slots: preference key and default entry of each (PopWidgetEntry's
     * combineEntryNames and widgetEntryNames; WidgetEntry4x1Combine reads the same).
     */
    private val COMBINE_KEYS = arrayOf("widget_combine_entry_1", "widget_combine_entry_2", "widget_combine_entry_3",
        "widget_combine_entry_4", "widget_combine_entry_5")
    /**
     * Paired by index with COMBINE_KEYS: slot i falls back to COMBINE_DEFAULTS[i], so the first
     * slot falls back to Bluetooth and the fifth to Rotate.
     */
    private val COMBINE_DEFAULTS = arrayOf("widget_entry_bluetooth", "widget_entry_wifi", "widget_entry_mobile_data",
        "widget_entry_torch", "widget_entry_rotate")

    /** Draws [appWidgetId] as its placed provider is drawn; [fallback] (a provider's simple name) when it is not placed. */
    private fun drawById(context: Context, appWidgetId: Int, fallback: String) {
        // A null manager ends the call with nothing drawn.
        val manager = AppWidgetManager.getInstance(context) ?: return
        // getAppWidgetInfo can throw or return null on some hosts, and both count as an unknown
        // placement, not an error.
        val placed = try {
            manager.getAppWidgetInfo(appWidgetId)?.provider?.className
        } catch (e: Exception) {
            null
        }
        // A host that answers no provider info: the widget is looked for among the providers
        // that share this member (1x1 and 2x1 of one entry; the angle and temperature CPU widgets).
        val name = placed?.takeIf { it.startsWith(WIDGET_PACKAGE) }?.substring(WIDGET_PACKAGE.length)
            ?: listOf(fallback, fallback.replace("1x1", "2x1"), fallback.replace("2x1", "1x1"),
                if (fallback == "WidgetTemp2x1Cpu") "WidgetAngle1x1Cpu" else fallback).distinct().firstOrNull { candidate ->
                try {
                    // Candidates are tried in order with duplicates dropped. For
                    // WidgetEntry1x1Wifi they are 1x1Wifi, then 2x1Wifi. For WidgetTemp2x1Cpu they
                    // are WidgetTemp2x1Cpu, WidgetTemp1x1Cpu, then WidgetAngle1x1Cpu. The first
                    // provider whose id list holds this id wins, and when none does, the fallback
                    // is kept.
                    appWidgetId in manager.getAppWidgetIds(ComponentName(context.packageName, WIDGET_PACKAGE + candidate))
                } catch (e: Exception) {
                    false
                }
            } ?: fallback
        // drawProvider returns null for a name it has no drawing for, and the widget is then left
        // as it was.
        val views = drawProvider(context, appWidgetId, name) ?: return
        // The opener uses the widget id as its request code, so each widget keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another widget's. Matching Cpu,
        // Ram or Bat anywhere in the name also catches names like WidgetTemp2x1CpuName and
        // WidgetDigitalProgress4x1Ram.
        swipePageOf(name)?.let {
            views.setOnClickPendingIntent(R.id.wd_root, PendingIntent.getActivity(context, appWidgetId,
                Intent(context, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        try {
            manager.updateAppWidget(appWidgetId, views)
        } catch (e: Exception) {
            // an id no host holds: nothing to show it on
            e.printStackTrace()
        }
    }

    private fun drawProvider(context: Context, id: Int, name: String): RemoteViews? {
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // broadcast without subscribing to anything. CpuManager.battery is refreshed from it
        // before every drawing, battery widgets or not.
        CpuManager.battery.let { bat -> context.applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { bat.update(it) } }
        return when {
            name == "WidgetAngle1x1Bat" -> drawRing(context, id, R.drawable.ic_widget_battery, CpuManager.battery.percent)
            // The CPU and RAM percents come straight from CpuManager, while romPercent works out
            // the ROM percent here. Values outside 0 to 100 are clamped only where ring draws
            // them.
            name == "WidgetAngle1x1Cpu" -> drawRing(context, id, R.drawable.ic_sysinfo_cpu, CpuManager.getCpuUsage())
            name == "WidgetAngle1x1Ram" -> drawRing(context, id, R.drawable.ic_ram, CpuManager.getRamUsage())
            name == "WidgetAngle1x1Rom" -> drawRing(context, id, R.drawable.ic_sysinfo_rom, romPercent())
            name == "WidgetAngle2x1RamRom" -> drawRing2(context, id)
            // The shape code comes from the name: WidgetClock1x2Split gives split true and shape
            // 1, WidgetClock2x1Flat gives false and 2, and WidgetClock1x1Flat gives false and 0.
            name.startsWith("WidgetClock") -> drawClock(context, id, name.contains("Split"),
                if (name.contains("1x2")) 1 else if (name.contains("2x1")) 2 else 0)
            name == "WidgetDigitalProgress4x1Ram" -> drawProgress(context, id, R.string.wd_label_ram, CpuManager.getRamUsage())
            name == "WidgetDigitalProgress4x1Rom" -> drawProgress(context, id, R.string.wd_label_rom, romPercent())
            name == "WidgetInformation4x2Bat" -> drawInformation(context, id)
            name == "WidgetTemp2x1Cpu" -> drawTemp(context, id, R.drawable.ic_sysinfo_cpu, CpuManager.getCpuTemperature(),
                context.getString(R.string.wd_label_cpu_temp))
            // An empty CPU name falls back to the plain CPU label.
            name == "WidgetTemp2x1CpuName" -> drawTemp(context, id, R.drawable.ic_sysinfo_cpu, CpuManager.getCpuTemperature(),
                CpuManager.getCpuName().ifEmpty { context.getString(R.string.wd_label_cpu) })
            name == "WidgetTemp2x1Bat" -> drawTemp(context, id, R.drawable.ic_widget_battery, CpuManager.battery.temperature,
                context.getString(R.string.wd_label_bat_temp))
            // When the technology is known, it is added after the battery label with one space. An
            // empty technology leaves the label alone.
            name == "WidgetTemp2x1BatName" -> drawTemp(context, id, R.drawable.ic_widget_battery, CpuManager.battery.temperature,
                CpuManager.getTechnology().let { if (it.isEmpty()) context.getString(R.string.wd_label_battery) else context.getString(R.string.wd_label_battery) + " " + it })
            // This check must come before the general entry branch, because WidgetEntry4x1Combine
            // also starts with WidgetEntry.
            name == "WidgetEntry4x1Combine" -> drawCombine(context, id)
            name.startsWith("WidgetEntry") -> {
                // The entry is found by what follows x1, so WidgetEntry2x1DarkMode ends in
                // x1DarkMode and picks the dark mode entry. An unknown suffix draws nothing, and
                // the wide layout is used only for the 2x1 prefix.
                val entry = ENTRIES.firstOrNull { name.endsWith("x1" + it.name) } ?: return null
                drawEntry(context, id, entry, name.startsWith("WidgetEntry2x1"))
            }
            else -> null
        }
    }

    /** The swipe page a tap on a CPU, RAM or battery info widget opens; none for the others. */
    private fun swipePageOf(name: String): Class<*>? = when {
        // The checks run in order, so a name holding more than one of these words goes to the
        // first match. WidgetAngle2x1RamRom contains Ram and opens the memory page.
        name.contains("Cpu") -> CpuSwipeActivity::class.java
        name.contains("Ram") -> MemorySwipeActivity::class.java
        name.contains("Bat") -> BatSwipeActivity::class.java
        else -> null
    }

    /**
     * An integer percent of used storage: 24 used out of 64 gives 2400 / 64 = 37, with the .5
     * dropped. A total of zero or less gives 0.
     */
    private fun romPercent(): Int {
        val total = CpuManager.getRomTotal()
        return if (total > 0) (CpuManager.getRomUsed() * 100 / total).toInt() else 0
    }

    /**
     * Reads an int preference with a default, and the same default is used when prefs are not
     * loaded.
     */
    private fun prefInt(key: String, def: Int) = AppPrefs.prefs?.getInt(key, def) ?: def
    /**
     * An index outside THEME_COLORS, such as 9, falls back to the first colour, and the default
     * index 0 also picks the first colour.
     */
    private fun accentOf(id: Int) = THEME_COLORS.getOrElse(prefInt("widget_theme_color_$id", 0)) { THEME_COLORS[0] }
    /**
     * The per-widget keys end in the widget id, so each placed widget keeps its own options:
     * widget 12 reads widget_dark_mode_12.
     */
    private fun isDark(id: Int) = prefInt("widget_dark_mode_$id", 0) != 0
    /**
     * Shape 0 is round. The default is 1, so a widget that was never configured gets the smaller,
     * one-third corner radius.
     */
    private fun isRound(id: Int) = prefInt("widget_shape_$id", 1) == 0
    /**
     * Any size value other than 0 or 2, including the default 1, reads as the middle size wherever
     * sizeMode is switched on.
     */
    private fun sizeMode(id: Int) = prefInt("widget_size_$id", 1)
    /** Card colour of the widget (white, or dark grey in dark mode). */
    private fun panelOf(id: Int) = if (isDark(id)) 0xFF202124.toInt() else Color.WHITE
    /** The frame around the boxes. */
    private fun frameOf(id: Int) = if (isDark(id)) 0xFF131416.toInt() else 0xFFF2F5F9.toInt()
    /**
     * Colour for text and icons, switched by the same dark-mode flag as panelOf and frameOf.
     */
    private fun inkOf(id: Int) = if (isDark(id)) 0xFFCCCCCC.toInt() else 0xFF3C424A.toInt()
    /** Box size and margin in dp for the small, medium and large size. */
    private fun boxDp(id: Int) = when (sizeMode(id)) { 0 -> 48f; 2 -> 60f; else -> 54f }
    private fun marginDp(id: Int) = when (sizeMode(id)) { 0 -> 5f; 2 -> 8f; else -> 6f }
    /**
     * Round halves the box, so a 54 dp box becomes a circle with 27 dp corners. Otherwise a third
     * of it is used, which is 18 dp.
     */
    private fun radiusDp(id: Int) = if (isRound(id)) boxDp(id) / 2 else boxDp(id) / 3

    /**
     * Turns dp into pixels using the screen density: at a density of 2.75, 54 dp is 148.5 px.
     */
    private fun dp(context: Context, value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    /**
     * Scales each colour channel by 0.85 and keeps the alpha, so a red channel of 200 becomes 170.
     * Used for the frame of an entry that is on, so the frame stands apart from the accent box.
     */
    private fun darker(color: Int) = Color.argb(Color.alpha(color), (Color.red(color) * 0.85f).toInt(),
        (Color.green(color) * 0.85f).toInt(), (Color.blue(color) * 0.85f).toInt())

    /**
     * Rounds to whole pixels and never goes below 1, because createBitmap rejects a width or
     * height of zero.
     */
    private fun bitmap(context: Context, wDp: Float, hDp: Float): Bitmap =
        Bitmap.createBitmap(dp(context, wDp).roundToInt().coerceAtLeast(1), dp(context, hDp).roundToInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)

    /**
     * Fills a rounded rectangle in a single colour. Each call makes its own Paint, so calls share
     * no state.
     */
    private fun Canvas.roundRect(l: Float, t: Float, r: Float, b: Float, radius: Float, color: Int) {
        drawRoundRect(RectF(l, t, r, b), radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
    }

    /**
     * mutate gives this drawing its own state, so the tint does not spread to other uses of the
     * same drawable resource. SRC_IN repaints every opaque pixel in the given colour, and a
     * missing drawable draws nothing.
     */
    private fun Canvas.drawIcon(context: Context, resId: Int, cx: Float, cy: Float, size: Float, color: Int) {
        val drawable = ContextCompat.getDrawable(context, resId)?.mutate() ?: return
        drawable.setBounds((cx - size / 2).toInt(), (cy - size / 2).toInt(), (cx + size / 2).toInt(), (cy + size / 2).toInt())
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        drawable.draw(this)
    }

    /** A ring of [percent] (0..100) in [color] on a [track] ring, centred in the box at [l],[t]. */
    private fun Canvas.ring(l: Float, t: Float, box: Float, width: Float, percent: Int, track: Int, color: Int) {
        // The oval is inset 1.5 stroke widths from the box edge. The stroke is centred on the
        // oval, so a 6 px stroke is inset 9 px and leaves 6 px clear between the box edge and the
        // ring.
        val inset = width * 1.5f
        val oval = RectF(l + inset, t + inset, l + box - inset, t + box - inset)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = width
            strokeCap = Paint.Cap.ROUND
            this.color = track
        }
        // The track is a full circle. The value arc then starts at -90 degrees, the top, and runs
        // clockwise, so 25 % sweeps 90 degrees.
        drawArc(oval, 0f, 360f, false, paint)
        paint.color = color
        // The percent is clamped, so 130 draws a full ring and -5 draws none.
        drawArc(oval, -90f, 360f * percent.coerceIn(0, 100) / 100f, false, paint)
    }

    /** A frame of cols x rows boxes; returns the views of [layout] with it as background. */
    private fun framed(context: Context, id: Int, layout: Int, cols: Int, rows: Int, drawBoxes: (Canvas, Float, Float, Float) -> Unit): RemoteViews {
        // The bitmap holds cols boxes with one margin before, between and after them. A 2 by 1
        // frame with 54 dp boxes and 6 dp margins is 2 * 54 + 3 * 6 = 126 dp wide and 54 + 2 * 6 =
        // 66 dp tall.
        val box = boxDp(id)
        val margin = marginDp(id)
        val bmp = bitmap(context, cols * box + (cols + 1) * margin, rows * box + (rows + 1) * margin)
        val canvas = Canvas(bmp)
        val m = dp(context, margin)
        // The frame's corner radius is the box radius plus one margin, so its curve runs parallel
        // to the boxes inside it.
        canvas.roundRect(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat(), dp(context, radiusDp(id) + margin), frameOf(id))
        // The callback receives the box side, margin and box radius already in pixels, and the
        // first box's top-left corner sits at m, m.
        drawBoxes(canvas, dp(context, box), m, dp(context, radiusDp(id)))
        val views = RemoteViews(context.packageName, layout)
        // Only wd_bg receives the drawing, and the caller sets the texts of the layout.
        views.setImageViewBitmap(R.id.wd_bg, bmp)
        return views
    }

    private fun drawRing(context: Context, id: Int, icon: Int, percent: Int): RemoteViews {
        // The ring stroke and icon size follow the size mode: 5, 6 or 7 dp for the stroke and 12,
        // 14 or 16 dp for the icon.
        val ringWidth = dp(context, when (sizeMode(id)) { 0 -> 5f; 2 -> 7f; else -> 6f })
        val iconSize = dp(context, when (sizeMode(id)) { 0 -> 12f; 2 -> 16f; else -> 14f })
        val views = framed(context, id, R.layout.widget_home_ring, 1, 1) { c, box, m, r ->
            c.roundRect(m, m, m + box, m + box, r, panelOf(id))
            c.ring(m, m, box, ringWidth, percent, frameOf(id), accentOf(id))
            // The icon's centre is raised half an icon above the box centre. wd_text is padded
            // down by one icon size, so the number sits under the icon.
            c.drawIcon(context, icon, m + box / 2, m + box / 2 - iconSize / 2, iconSize, inkOf(id))
        }
        // The number is the plain percent without a sign.
        views.setTextViewText(R.id.wd_value, percent.toString())
        views.setTextColor(R.id.wd_value, inkOf(id))
        views.setTextViewTextSize(R.id.wd_value, TypedValue.COMPLEX_UNIT_DIP, when (sizeMode(id)) { 0 -> 10f; 2 -> 12f; else -> 11f })
        views.setViewPadding(R.id.wd_text, 0, iconSize.toInt(), 0, 0)
        return views
    }

    /**
     * Draws the same ring box twice, RAM on the left and ROM on the right, always with a 6 dp
     * stroke and a 14 dp icon whatever the size mode.
     */
    private fun drawRing2(context: Context, id: Int): RemoteViews {
        val ram = CpuManager.getRamUsage()
        val rom = romPercent()
        val ringWidth = dp(context, 6f)
        val iconSize = dp(context, 14f)
        val views = framed(context, id, R.layout.widget_home_ring2, 2, 1) { c, box, m, r ->
            listOf(R.drawable.ic_ram to ram, R.drawable.ic_sysinfo_rom to rom).forEachIndexed { i, (icon, percent) ->
                val l = m + i * (box + m)
                // Box i starts at m + i * (box + m), so with 148 px boxes and 16 px margins the
                // second box starts at 180 px.
                c.roundRect(l, m, l + box, m + box, r, panelOf(id))
                c.ring(l, m, box, ringWidth, percent, frameOf(id), accentOf(id))
                c.drawIcon(context, icon, l + box / 2, m + box / 2 - iconSize / 2, iconSize, inkOf(id))
            }
        }
        views.setTextViewText(R.id.wd_value, ram.toString())
        views.setTextViewText(R.id.wd_value2, rom.toString())
        views.setTextColor(R.id.wd_value, inkOf(id))
        views.setTextColor(R.id.wd_value2, inkOf(id))
        val m = dp(context, marginDp(id)).toInt()
        // A side padding of one margin lines the two numbers up with their boxes, and the top
        // padding of one icon size places them under the icons.
        views.setViewPadding(R.id.wd_text, m, iconSize.toInt(), m, 0)
        return views
    }

    /** Flat: the time on one card; split: hours and minutes on two accent boxes. [shape] 0 = 1x1, 1 = 1x2, 2 = 2x1. */
    private fun drawClock(context: Context, id: Int, split: Boolean, shape: Int): RemoteViews {
        // Shape 1 (1x2) is one column of two rows, shape 2 (2x1) is two columns of one row, and
        // shape 0 is a single box.
        val cols = if (shape == 2) 2 else 1
        val rows = if (shape == 1) 2 else 1
        if (!split) {
            // For a flat clock, one panel fills the frame inside the margin whatever the grid, so
            // the box size passed in is not used.
            val views = framed(context, id, R.layout.widget_home_clock, cols, rows) { c, _, m, r ->
                c.roundRect(m, m, c.width - m, c.height - m, r, panelOf(id))
            }
            // The time takes the accent colour and the date takes the ink colour.
            views.setTextColor(R.id.wd_clock, accentOf(id))
            views.setTextColor(R.id.wd_date, inkOf(id))
            // The 2x1 shape uses a fixed 26 dp. The other shapes scale the time with the box, so a
            // 54 dp box gives 18 dp.
            views.setTextViewTextSize(R.id.wd_clock, TypedValue.COMPLEX_UNIT_DIP, if (shape == 2) 26f else boxDp(id) / 3)
            return views
        }
        // 1x2 stacks the two boxes, 1x1 and 2x1 put them side by side (half boxes in 1x1).
        val layout = if (shape == 1) R.layout.widget_home_clock_split_v else R.layout.widget_home_clock_split
        // The frame is drawn with no boxes, and the two coloured boxes come from a separate bitmap
        // set as both the hour and minute backgrounds.
        val views = framed(context, id, layout, cols, rows) { _, _, _, _ -> }
        val half = shape == 0
        // In 1x1 each half box is (box - margin) / 2 wide, so two halves and the margin between
        // them fill one box: 54 and 6 give 24 dp each.
        val boxW = if (half) (boxDp(id) - marginDp(id)) / 2 else boxDp(id)
        val part = bitmap(context, boxW, boxDp(id))
        // A half box's corner radius is capped at half its width, so a round 27 dp radius on a 24
        // dp half becomes 12 dp.
        Canvas(part).roundRect(0f, 0f, part.width.toFloat(), part.height.toFloat(),
            dp(context, if (half) minOf(radiusDp(id), boxW / 2) else radiusDp(id)), accentOf(id))
        views.setImageViewBitmap(R.id.wd_hour_bg, part)
        // One bitmap object serves both images, since the hour and minute boxes are the same size.
        views.setImageViewBitmap(R.id.wd_minute_bg, part)
        val m = dp(context, marginDp(id)).toInt()
        views.setViewPadding(R.id.wd_split, m, m, m, m)
        // The minute box is offset from the hour box by one margin: downward when the boxes are
        // stacked (1x2), sideways otherwise.
        if (shape == 1) views.setViewPadding(R.id.wd_minute_box, 0, m, 0, 0) else views.setViewPadding(R.id.wd_minute_box, m, 0, 0, 0)
        // Half boxes use half their width for the text, so 24 dp gives 12 dp digits. Full boxes
        // use box / 2.5, so 54 dp gives 21.6 dp.
        val textSize = if (half) boxW / 2 else boxDp(id) / 2.5f
        for (clock in intArrayOf(R.id.wd_hour, R.id.wd_minute)) {
            // The digits take the panel colour so they stand out against the accent boxes.
            views.setTextColor(clock, panelOf(id))
            views.setTextViewTextSize(clock, TypedValue.COMPLEX_UNIT_DIP, textSize)
        }
        return views
    }

    /** The 4x1 bar: label and percent over a bar of the percent. */
    private fun drawProgress(context: Context, id: Int, label: Int, percent: Int): RemoteViews {
        // The bar is always 250 dp wide, whatever the size mode. Its height is one box plus two
        // margins, so 54 + 12 = 66 dp.
        val widthDp = 250f
        val heightDp = boxDp(id) + 2 * marginDp(id)
        val bmp = bitmap(context, widthDp, heightDp)
        val c = Canvas(bmp)
        val m = dp(context, marginDp(id))
        c.roundRect(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat(), dp(context, radiusDp(id) + marginDp(id)), frameOf(id))
        c.roundRect(m, m, bmp.width - m, bmp.height - m, dp(context, radiusDp(id)), panelOf(id))
        val side = dp(context, 24f)
        // The bar sits 4 dp below the vertical middle, is 6 dp tall and runs 24 dp in from each
        // side.
        val barTop = bmp.height / 2f + dp(context, 4f)
        val barH = dp(context, 6f)
        c.roundRect(side, barTop, bmp.width - side, barTop + barH, barH / 2, frameOf(id))
        // The filled length is the inner track width scaled by the clamped percent, so 40 % of a
        // 200 px track is 80 px.
        c.roundRect(side, barTop, side + (bmp.width - 2 * side) * percent.coerceIn(0, 100) / 100f, barTop + barH, barH / 2, accentOf(id))
        val views = RemoteViews(context.packageName, R.layout.widget_home_progress)
        views.setImageViewBitmap(R.id.wd_bg, bmp)
        views.setTextViewText(R.id.wd_title, context.getString(label))
        views.setTextViewText(R.id.wd_value, "$percent%")
        views.setTextColor(R.id.wd_title, inkOf(id))
        views.setTextColor(R.id.wd_value, accentOf(id))
        // The text uses the same 24 dp sides as the bar and sits 14 dp above the bottom edge.
        views.setViewPadding(R.id.wd_text, side.toInt(), 0, side.toInt(), dp(context, 14f).toInt())
        return views
    }

    /** Battery level, charge state, temperature, health, power source and technology. */
    private fun drawInformation(context: Context, id: Int): RemoteViews {
        // A fixed 250 by 110 dp card in the panel colour with no frame around it. Its corners are
        // 24 dp when round and 16 dp otherwise.
        val bat = CpuManager.battery
        val bmp = bitmap(context, 250f, 110f)
        val c = Canvas(bmp)
        val pad = dp(context, 12f)
        c.roundRect(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat(), dp(context, if (isRound(id)) 24f else 16f), panelOf(id))
        val iconSize = dp(context, 24f)
        // The icon tile is the icon size plus 8 dp, so 4 dp show around the icon on every side,
        // which is why the icon's centre is offset by 4 dp.
        c.roundRect(pad, pad, pad + iconSize + dp(context, 8f), pad + iconSize + dp(context, 8f), dp(context, 8f), frameOf(id))
        c.drawIcon(context, R.drawable.ic_widget_battery, pad + iconSize / 2 + dp(context, 4f), pad + iconSize / 2 + dp(context, 4f), iconSize, accentOf(id))
        // The level bar starts after two pads, the tile and a 56 dp gap for the percent text, and
        // ends one pad from the right edge.
        val barL = pad * 2 + iconSize + dp(context, 8f) + dp(context, 56f)
        val barT = pad + iconSize / 2
        val barH = dp(context, 6f)
        c.roundRect(barL, barT, bmp.width - pad, barT + barH, barH / 2, frameOf(id))
        // The bar is filled by the clamped battery level, while the text shows the level as it was
        // read.
        c.roundRect(barL, barT, barL + (bmp.width - pad - barL) * bat.percent.coerceIn(0, 100) / 100f, barT + barH, barH / 2, accentOf(id))
        val views = RemoteViews(context.packageName, R.layout.widget_home_info)
        views.setImageViewBitmap(R.id.wd_bg, bmp)
        // The text block starts where the icon tile ends, plus one pad.
        views.setViewPadding(R.id.wd_text, (pad * 2 + iconSize + dp(context, 8f)).toInt(), pad.toInt(), pad.toInt(), pad.toInt())
        views.setTextViewText(R.id.wd_value, "${bat.percent}%")
        views.setTextColor(R.id.wd_value, accentOf(id))
        val temp = ValueFormatter.formatTemp(bat.temperature)
        // Each row is a label, a colon and a space, then the value from CpuManager or the
        // formatted temperature.
        val rows = listOf(
            R.id.wd_status to "${context.getString(R.string.wd_bat_status)}: ${CpuManager.getChargeState(context)}",
            R.id.wd_temp to "${context.getString(R.string.wd_bat_temp)}: $temp",
            R.id.wd_health to "${context.getString(R.string.wd_bat_health)}: ${CpuManager.getBatteryHealth(context)}",
            R.id.wd_plugged to "${context.getString(R.string.wd_bat_plugged)}: ${CpuManager.getPowerSource(context)}",
            R.id.wd_technology to "${context.getString(R.string.wd_bat_technology)}: ${CpuManager.getTechnology()}"
        )
        for ((view, text) in rows) {
            views.setTextViewText(view, text)
            views.setTextColor(view, inkOf(id))
        }
        return views
    }

    /** 2x1 temperature: icon box on the left, degrees and [title] beside it. */
    private fun drawTemp(context: Context, id: Int, icon: Int, celsius: Int, title: String): RemoteViews {
        // The panel spans the full width of the 2x1 frame. The accent tile sits one margin further
        // inside the first box, with a radius one margin smaller, and the icon is a third of the
        // box in the panel colour.
        val views = framed(context, id, R.layout.widget_home_temp, 2, 1) { c, box, m, r ->
            c.roundRect(m, m, c.width - m, m + box, r, panelOf(id))
            c.roundRect(m * 2, m * 2, m + box - m, m + box - m, r - m, accentOf(id))
            c.drawIcon(context, icon, m + box / 2, m + box / 2, box / 3, panelOf(id))
        }
        // ValueFormatter formats the raw degrees, and no range is applied to them here.
        views.setTextViewText(R.id.wd_value, ValueFormatter.formatTemp(celsius))
        views.setTextViewText(R.id.wd_title, title)
        views.setTextColor(R.id.wd_value, accentOf(id))
        views.setTextColor(R.id.wd_title, inkOf(id))
        // The text starts after the first box and its two margins, so 54 + 12 = 66 dp.
        views.setViewPadding(R.id.wd_text, (dp(context, boxDp(id) + marginDp(id) * 2)).toInt(), 0, dp(context, marginDp(id)).toInt(), 0)
        return views
    }

    /** A broadcast to the provider [simpleName] with [action]: the provider's onReceive runs it. */
    private fun click(context: Context, simpleName: String, action: String): PendingIntent =
        PendingIntent.getBroadcast(context, 0,
            Intent(action).setClassName(context, WIDGET_PACKAGE + simpleName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * A state lambda that throws, such as the hotspot reflection call or a refused permission,
     * shows the entry as off and does not stop the drawing.
     */
    private fun isOn(context: Context, entry: Entry) = try {
        entry.state(context)
    } catch (e: Exception) {
        false
    }

    /** Draws one entry box at [l],[t]: neutral when off, in the theme colour when on (the configuration screen's two previews). */
    private fun Canvas.entryBox(context: Context, id: Int, entry: Entry, on: Boolean, l: Float, t: Float, box: Float, r: Float) {
        // When on, the box is the accent colour with a panel-coloured icon. When off, it is the
        // panel colour with an ink icon. Rotate is the only entry with a separate icon for off.
        roundRect(l, t, l + box, t + box, r, if (on) accentOf(id) else panelOf(id))
        val iconRes = if (entry.name == "Rotate" && !on) R.drawable.ic_entry_auto_rotate_off else entry.icon
        drawIcon(context, iconRes, l + box / 2, t + box / 2, box / 2, if (on) panelOf(id) else inkOf(id))
    }

    private fun drawEntry(context: Context, id: Int, entry: Entry, wide: Boolean): RemoteViews {
        // The state is read once and drives the frame, box, icon and text together.
        val on = isOn(context, entry)
        val box = boxDp(id)
        val margin = marginDp(id)
        // The wide form is two box widths and three margins, with the second box space left for
        // the label and state text, so 54 and 6 give 126 by 66 dp. The narrow form is one box and
        // two margins.
        val bmp = bitmap(context, if (wide) 2 * box + 3 * margin else box + 2 * margin, box + 2 * margin)
        val c = Canvas(bmp)
        val m = dp(context, margin)
        // When on, the frame uses the accent colour darkened by 0.85, so the whole widget reads as
        // active.
        c.roundRect(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat(), dp(context, radiusDp(id) + margin),
            if (on) darker(accentOf(id)) else frameOf(id))
        c.entryBox(context, id, entry, on, m, m, dp(context, box), dp(context, radiusDp(id)))
        val layout = if (wide) R.layout.widget_home_entry2 else R.layout.widget_home_entry
        val views = RemoteViews(context.packageName, layout)
        views.setImageViewBitmap(R.id.wd_bg, bmp)
        // Only the wide layout gets a title and state text, and the 1x1 shows just the drawn box.
        if (wide) {
            views.setTextViewText(R.id.wd_title, context.getString(entry.label))
            views.setTextViewText(R.id.wd_value, context.getString(if (on) R.string.wd_state_on else R.string.wd_state_off))
            // The text colour follows the state: panel colour on the darkened accent when on, ink
            // on the frame when off.
            val text = if (on) panelOf(id) else inkOf(id)
            views.setTextColor(R.id.wd_title, text)
            views.setTextColor(R.id.wd_value, text)
            // The text starts after the box and its two margins.
            views.setViewPadding(R.id.wd_text, dp(context, box + 2 * margin).toInt(), 0, m.toInt(), 0)
        }
        val size = if (wide) "2x1" else "1x1"
        // The action and the provider both follow the entry. A wide Wifi sends TOGGLE_WIFI_2X1 to
        // WidgetEntry2x1Wifi, and a 1x1 Wifi sends TOGGLE_WIFI to WidgetEntry1x1Wifi. click always
        // uses request code 0, but the different action or class keeps these PendingIntents apart.
        val action = "com.caldazo.avengers.widget.TOGGLE_" + entry.action + if (wide) "_2X1" else ""
        views.setOnClickPendingIntent(R.id.wd_root, click(context, "WidgetEntry" + size + entry.name, action))
        return views
    }

    /**
     * Five entry boxes chosen on the configuration screen, the third and fifth in the theme colour
     * as its preview shows them; each box broadcasts its 1-based slot to WidgetEntry4x1Combine.
     */
    private fun drawCombine(context: Context, id: Int): RemoteViews {
        // Each of the five slots reads its saved key. A key missing from ENTRIES, or prefs not
        // being loaded, falls back to that slot's default.
        val slots = COMBINE_KEYS.indices.map { i ->
            val name = AppPrefs.prefs?.getString(COMBINE_KEYS[i], COMBINE_DEFAULTS[i]) ?: COMBINE_DEFAULTS[i]
            // The default is looked up with first, not firstOrNull, so every key in
            // COMBINE_DEFAULTS must exist in ENTRIES or this line throws.
            ENTRIES.firstOrNull { it.key == name } ?: ENTRIES.first { it.key == COMBINE_DEFAULTS[i] }
        }
        // Boxes are fixed at 48 dp with 6 dp margins, and the size mode is not read. Five boxes
        // need 5 * 48 + 6 * 6 = 276 dp by 48 + 12 = 60 dp.
        val box = 48f
        val margin = 6f
        val bmp = bitmap(context, 5 * box + 6 * margin, box + 2 * margin)
        val c = Canvas(bmp)
        val m = dp(context, margin)
        val boxPx = dp(context, box)
        val r = dp(context, if (isRound(id)) box / 2 else box / 3)
        // Here the background uses panelOf and the plain boxes use frameOf, the reverse of the
        // other widgets.
        c.roundRect(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat(), r + m, panelOf(id))
        slots.forEachIndexed { i, entry ->
            val accent = i == 2 || i == 4
            val l = m + i * (boxPx + m)
            c.roundRect(l, m, l + boxPx, m + boxPx, r, if (accent) accentOf(id) else frameOf(id))
            // State is read only to pick the off icon for Rotate, and every other entry shows the
            // same icon whatever its state.
            val iconRes = if (entry.name == "Rotate" && !isOn(context, entry)) R.drawable.ic_entry_auto_rotate_off else entry.icon
            c.drawIcon(context, iconRes, l + boxPx / 2, m + boxPx / 2, boxPx / 2, if (accent) panelOf(id) else inkOf(id))
        }
        val views = RemoteViews(context.packageName, R.layout.widget_home_combine)
        views.setImageViewBitmap(R.id.wd_bg, bmp)
        views.setViewPadding(R.id.wd_text, m.toInt() / 2, 0, m.toInt() / 2, 0)
        val cells = intArrayOf(R.id.wd_cell_1, R.id.wd_cell_2, R.id.wd_cell_3, R.id.wd_cell_4, R.id.wd_cell_5)
        for (i in cells.indices) {
            // All five cells go to one provider, with actions ending in their 1-based slot, so the
            // third cell sends COMBINE_ENTRY_3. The different actions keep the five PendingIntents
            // apart under the one request code click uses.
            views.setOnClickPendingIntent(cells[i], click(context, "WidgetEntry4x1Combine", "com.caldazo.avengers.widget.COMBINE_ENTRY_" + (i + 1)))
        }
        return views
    }

    // ——— widget configuration screens (wconfig): widgets with no drawing member of their own here
    // are redrawn by their provider, asked through the update broadcast for the configured id ———
    /**
     * Sends ACTION_APPWIDGET_UPDATE for [appWidgetId] to the provider the id is bound to, so the
     * provider redraws it with the settings just saved; an unbound id is left alone.
     */
    @JvmStatic
    fun refreshConfiguredWidget(context: android.content.Context, appWidgetId: Int) {
        // A null manager, or an id with no provider info, ends the call without sending anything.
        val manager = android.appwidget.AppWidgetManager.getInstance(context) ?: return
        val provider = manager.getAppWidgetInfo(appWidgetId)?.provider ?: return
        val intent = android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        // Setting the component makes the broadcast explicit, so only the bound provider receives
        // it, and the ids extra names only this widget.
        intent.component = provider
        intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        context.sendBroadcast(intent)
    }
    /**
     * These configuration-screen members all forward to refreshConfiguredWidget. Their names make
     * no difference to what is sent, since the bound provider decides the drawing.
     */
    @JvmStatic fun refreshBatNamePreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun refreshBatProgressPreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun refreshCpuNamePreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun refreshCpuPreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun refreshCpuProgressPreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun refreshProgressBatPreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun refreshRamPreview(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateClock2x2FlatWidget(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateClock2x2SplitWidget(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateClock4x1SplitWidget(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateClock4x2SplitWidget(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital1x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital1x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital1x1Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital1x1Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1RamName(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1RamProgress(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1RomName(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigital2x1RomProgress(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigitalProgress4x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateDigitalProgress4x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress1x2Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress1x2Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress1x2Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress1x2Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress2x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress2x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress2x1Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress2x1Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress2x2Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgress4x1RamRom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV1x2Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV1x2Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV1x2Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV1x2Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x1Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x1Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x2Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x2Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x2Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV2x2Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV4x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV4x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV4x1Ram(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateProgressV4x1Rom(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateTemp1x1Bat(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    @JvmStatic fun updateTemp1x1Cpu(context: android.content.Context, appWidgetId: Int) = refreshConfiguredWidget(context, appWidgetId)
    // ——— end of wconfig members ———
}
