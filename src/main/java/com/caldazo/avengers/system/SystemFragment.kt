/*
 * Builds a fixed, ordered list of Model rows describing the device and hands it to the list
 * adapter in one setItems call. The list runs through a header, device identity rows, Android
 * system rows, screen and hardware rows, then one row per hardware feature, and ends with spacer
 * dividers. Every section after the header is framed the same way: a 16f divider, a TITLE row,
 * then a 6f divider. Values come from Build, System properties, PackageManager and the shared
 * AppManager singleton. Each AppManager field is read only after a fresh initDeviceInfo call on
 * the host activity.
 */
package com.caldazo.avengers.system

import android.content.pm.PackageManager
import android.os.Build
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import divider.DividerItem
import app.locale.LocaleUtils
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

class SystemFragment : BaseListFragment() {

    /**
     * Height of the last spacer row in the list, computed once per fragment instance rather than
     * on each afterSetup.
     */
    val spacerHeight = ViewUtils.toPixelSize(1, 30f)

    /**
     * The list built in afterSetup is later passed to this adapter's setItems.
     */
    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    /**
     * Builds the whole list synchronously and replaces the adapter's items with it.
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun afterSetup() {
        val act = requireActivity()

        val list = mutableListOf<Model>()

        // Header row first, followed by a 6f divider, with no 16f divider above it.
        list.add(Model(ItemType.TITLE, AppManager.deviceName()))
        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 6f))))

        // Device Section
        list.add(Model(ItemType.INFO, getString(R.string.device_model), Build.MODEL))
        list.add(Model(ItemType.INFO, getString(R.string.device_manufacturer), Build.MANUFACTURER))
        list.add(Model(ItemType.INFO, getString(R.string.device_brand), Build.BRAND))
        list.add(Model(ItemType.INFO, getString(R.string.device_board), Build.HARDWARE))
        list.add(Model(ItemType.INFO, getString(R.string.device_product), Build.PRODUCT))
        list.add(Model(ItemType.INFO, getString(R.string.device_codename), Build.BOARD))

        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
        list.add(Model(ItemType.TITLE, getString(R.string.device_system_info)))
        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 6f))))

        // Android Section
        list.add(Model(ItemType.INFO, getString(R.string.version_name), AppManager.androidVersionName()))
        list.add(Model(ItemType.INFO, getString(R.string.sdk_version), Build.VERSION.SDK_INT.toString()))
        list.add(Model(ItemType.INFO, getString(R.string.rom), Build.DISPLAY))
        list.add(Model(ItemType.INFO, getString(R.string.os_version_id), Build.ID))
        list.add(Model(ItemType.INFO, getString(R.string.security_patch), Build.VERSION.SECURITY_PATCH))
        list.add(Model(ItemType.INFO, getString(R.string.system_locale), LocaleUtils.displayLocaleName))
        // getProperty returns null when the property is unset, so "unknown" keeps the row from
        // holding a null value.
        list.add(Model(ItemType.INFO, getString(R.string.java_vm_version), System.getProperty("java.vm.version") ?: "unknown"))
        // Kernel and os.version rows use INFO_LONG, a different row type from the INFO rows above.
        list.add(Model(ItemType.INFO_LONG, getString(R.string.kernel_version), AppManager.kernelVersion()))
        list.add(Model(ItemType.INFO_LONG, getString(R.string.os_version), System.getProperty("os.version") ?: "unknown"))

        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
        list.add(Model(ItemType.TITLE, getString(R.string.cpu_info)))
        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 6f))))

        // Device info is (re)loaded before each value is read
        AppManager.initDeviceInfo(act)
        // Width and xdpi are copied into locals before the next reload. Width and height, and x
        // and y dpi, therefore come from two separate initDeviceInfo calls.
        val screenWidth = AppManager.screenWidth
        AppManager.initDeviceInfo(act)
        // With a width of 1080 and a height of 2400, this builds "1080 x 2400 " followed by the
        // localized pixel string.
        list.add(Model(ItemType.INFO, getString(R.string.screen_resolution_raw), "$screenWidth x ${AppManager.screenHeight} ${getString(R.string.pixel)}"))
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO, getString(R.string.screen_density), "${AppManager.densityDpi} dpi"))
        AppManager.initDeviceInfo(act)
        val xdpi = AppManager.xdpi
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO, getString(R.string.screen_dpi), "x: $xdpi dpi | y: ${AppManager.ydpi} dpi"))
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO, getString(R.string.screen_size), "${AppManager.screenInches} ${getString(R.string.inch)}"))
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO, getString(R.string.screen_refresh_rate), AppManager.refreshRate))
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO, getString(R.string.cpu_model), AppManager.cpuModel))
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO, getString(R.string.memory), AppManager.memoryInfo))
        AppManager.initDeviceInfo(act)
        list.add(Model(ItemType.INFO_LONG, getString(R.string.storage), AppManager.storageInfo))

        // The battery row appears only on SDK 26 or later and only when hasBatteryInfo is true
        // after a reload. Otherwise the section simply has one row fewer.
        if (Build.VERSION.SDK_INT >= 26) {
            AppManager.initDeviceInfo(act)
            if (AppManager.hasBatteryInfo) {
                AppManager.initDeviceInfo(act)
                list.add(Model(ItemType.INFO_LONG, getString(R.string.battery), AppManager.batteryInfo))
            }
        }

        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
        list.add(Model(ItemType.TITLE, getString(R.string.device_features)))
        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 6f))))

        // Features
        val pm = act.packageManager

        // Each feature row shows the label, a localized available or unavailable status, and a
        // spanSize value as a fourth Model argument. For example, a device with a USB host gets 2
        // and one without gets 5.
        val usbHost = pm.hasSystemFeature(PackageManager.FEATURE_USB_HOST)
        list.add(Model(ItemType.INFO, getString(R.string.feature_usb_host), featureStatus(usbHost), spanSize(usbHost)))
        val usbAccessory = pm.hasSystemFeature(PackageManager.FEATURE_USB_ACCESSORY)
        list.add(Model(ItemType.INFO, getString(R.string.feature_usb_accessory), featureStatus(usbAccessory), spanSize(usbAccessory)))
        val lowLatencyAudio = pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)
        list.add(Model(ItemType.INFO, getString(R.string.feature_low_latency_audio), featureStatus(lowLatencyAudio), spanSize(lowLatencyAudio)))
        val proAudio = pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO)
        list.add(Model(ItemType.INFO, getString(R.string.feature_pro_audio), featureStatus(proAudio), spanSize(proAudio)))
        val bluetooth = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
        list.add(Model(ItemType.INFO, getString(R.string.feature_bluetooth), featureStatus(bluetooth), spanSize(bluetooth)))
        val bluetoothLe = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
        list.add(Model(ItemType.INFO, getString(R.string.feature_bluetooth_le), featureStatus(bluetoothLe), spanSize(bluetoothLe)))
        val fingerprint = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        list.add(Model(ItemType.INFO, getString(R.string.feature_fingerprint), featureStatus(fingerprint), spanSize(fingerprint)))

        // Rows gated on SDK level are left out entirely on older releases rather than shown as
        // unavailable.
        if (Build.VERSION.SDK_INT >= 29) {
            val face = pm.hasSystemFeature(PackageManager.FEATURE_FACE)
            list.add(Model(ItemType.INFO, getString(R.string.feature_face_auth), featureStatus(face), spanSize(face)))
        }

        val infrared = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
        list.add(Model(ItemType.INFO, getString(R.string.feature_infrared), featureStatus(infrared), spanSize(infrared)))

        // The UWB row is added only on SDK 34 or later.
        if (Build.VERSION.SDK_INT >= 34) {
            val uwb = pm.hasSystemFeature(PackageManager.FEATURE_UWB)
            list.add(Model(ItemType.INFO, getString(R.string.feature_uwb), featureStatus(uwb), spanSize(uwb)))
        }

        val nfc = pm.hasSystemFeature(PackageManager.FEATURE_NFC)
        list.add(Model(ItemType.INFO, getString(R.string.feature_nfc), featureStatus(nfc), spanSize(nfc)))
        val gps = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
        list.add(Model(ItemType.INFO, getString(R.string.feature_gps), featureStatus(gps), spanSize(gps)))

        // The list closes with a 16f divider followed by a divider of spacerHeight.
        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
        list.add(Model(ItemType.DIVIDER, DividerItem(spacerHeight)))

        // Each afterSetup call builds a new list from scratch, so the rows never accumulate across
        // calls.
        getAdapter().setItems(list)
    }

    /**
     * Maps a feature flag to one of two string resources. getString requires the fragment to be
     * attached to a context.
     */
    fun featureStatus(avail: Boolean): String {
        return if (avail) getString(R.string.status_available) else getString(R.string.status_unavailable)
    }

    companion object {
        /**
         * Lives in the companion, so it can be called without a fragment instance. It returns 2
         * for true and 5 for false, with no other values.
         */
        fun spanSize(avail: Boolean): Int {
            return if (avail) 2 else 5
        }
    }
}
