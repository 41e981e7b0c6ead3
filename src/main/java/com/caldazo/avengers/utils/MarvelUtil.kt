/*
 * Gathers device facts (system, hardware, CPU, screen, memory and battery) into titled ListItem
 * groups of icon, label and value rows, and offers helpers for package storage, game detection,
 * settings and uninstall screens, and the usage access prompt. Each build function runs its
 * queries on the IO dispatcher and formats raw values through DisplayFormatter, so callers must be
 * in a coroutine. Row labels come from MarvelApp.instance string resources, so the application
 * instance must exist before any build call. The usage access helpers work as a pair:
 * needUsageAccessPermission decides whether to prompt, and showUsageAccessDialog wires a
 * ConfirmDialog to UsageAccessListener.
 */
package com.caldazo.avengers.utils

import android.annotation.TargetApi
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Process
import android.os.storage.StorageManager
import android.provider.Settings
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.ScreenManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PermissionUtil
import com.caldazo.walkr.view.PermissionActivity
import dialog.ConfirmDialog
import info.InfoItem
import model.ListItem
import com.caldazo.avengers.R.dimen
import com.caldazo.avengers.R.drawable
import com.caldazo.avengers.R.string
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MarvelUtil {

    /**
     * Suspends while the rows are built on Dispatchers.IO and returns one group whose rows hold
     * the formatted Android version, the release string and the raw SDK number.
     */
    suspend fun buildSystemModel(): ListItem =
        withContext(Dispatchers.IO) {
            ListItem(1021).apply {
                title = MarvelApp.instance.getString(string.system_info_title)
                items = arrayListOf<InfoItem>().apply {
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_android
                        title = MarvelApp.instance.getString(string.android_version)
                        value = DisplayFormatter.formatVersion(SDK_INT)
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_tag
                        title = MarvelApp.instance.getString(string.system_version_tag)
                        value = Build.VERSION.RELEASE
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_sdk
                        title = MarvelApp.instance.getString(string.sdk_version)
                        value = SDK_INT.toString()
                    })
                    // Build.VERSION.SECURITY_PATCH only exists from API 23, so older devices get
                    // three rows instead of four.
                    if (SDK_INT >= Build.VERSION_CODES.M) {
                        add(InfoItem().apply {
                            icon = drawable.ic_sysinfo_date
                            title = MarvelApp.instance.getString(string.security_patch)
                            value = Build.VERSION.SECURITY_PATCH
                        })
                    }
                }
            }
        }

    /**
     * Returns model, brand and manufacturer rows read straight from Build constants, with no
     * formatting applied.
     */
    suspend fun buildHardwareModel(): ListItem =
        withContext(Dispatchers.IO) {
            ListItem(1020).apply {
                title = MarvelApp.instance.getString(string.hardware_title)
                items = arrayListOf<InfoItem>().apply {
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_phone
                        title = MarvelApp.instance.getString(string.model)
                        value = Build.MODEL
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_circle
                        title = MarvelApp.instance.getString(string.brand)
                        value = Build.BRAND
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_factory
                        title = MarvelApp.instance.getString(string.manufacturer)
                        value = Build.MANUFACTURER
                    })
                }
            }
        }

    /**
     * Builds the CPU group from CpuInfoManager; the row count is two or three depending on whether
     * a chip name is known.
     */
    suspend fun buildCpuModel(): ListItem =
        withContext(Dispatchers.IO) {
            ListItem(1020).apply {
                title = MarvelApp.instance.getString(string.cpu_title)
                items = arrayListOf<InfoItem>().apply {
                    val chip = CpuInfoManager.instance.getChipName()
                    // An empty chip name means no chip row at all, rather than a row with a blank
                    // value.
                    if (chip.isNotEmpty()) {
                        add(InfoItem().apply {
                            icon = drawable.ic_sysinfo_chip
                            title = MarvelApp.instance.getString(string.chip)
                            value = chip
                        })
                    }
                    // The CPU list is read up front but only feeds the name row below; the row
                    // labelled architecture shows the core count.
                    val cpuInfo = CpuInfoManager.instance.getCpuInfoList()
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_frequently
                        title = MarvelApp.instance.getString(string.architecture_info)
                        value = CpuInfoManager.instance.getCoreCount().toString()
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_cpu
                        title = MarvelApp.instance.getString(string.cpu_name)
                        value = DisplayFormatter.formatCpuInfo(cpuInfo)
                    })
                }
            }
        }

    /**
     * Reads size, pixel dimensions and density from ScreenManager and turns each into a display
     * string.
     */
    suspend fun buildScreenModel(): ListItem =
        withContext(Dispatchers.IO) {
            ListItem(1020).apply {
                title = MarvelApp.instance.getString(string.screen_title)
                items = arrayListOf<InfoItem>().apply {
                    val sys = ScreenManager
                    val sysSize = sys.getScreenSize()
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_display
                        title = MarvelApp.instance.getString(string.adaptive_size)
                        value = DisplayFormatter.inch(sysSize)
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_size
                        title = MarvelApp.instance.getString(string.screen_size)
                        // Height is passed before width, so the formatter receives the arguments
                        // in that order.
                        value = DisplayFormatter.resolution(sys.getScreenHeight(), sys.getScreenWidth())
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_resolution
                        title = MarvelApp.instance.getString(string.screen_resolution)
                        value = DisplayFormatter.dpi(sys.getXdpi(), sys.getYdpi())
                    })
                }
            }
        }

    /**
     * Builds all four memory rows before adding any, so the display order can differ from the
     * build order.
     */
    suspend fun buildRamModel(): ListItem =
        withContext(Dispatchers.IO) {
            ListItem(1021).apply {
                title = MarvelApp.instance.getString(string.ram_info_title)
                items = arrayListOf<InfoItem>().apply {
                    val totalRom = MemInfoManager.instance.queryCurrentTotalRom()
                    val romItem = InfoItem().apply {
                        icon = drawable.ic_sysinfo_rom
                        title = MarvelApp.instance.getString(string.total_rom)
                        value = DisplayFormatter.formatCapacity(totalRom)
                    }
                    val romUsedItem = InfoItem().apply {
                        icon = drawable.ic_sysinfo_rom_used
                        title = MarvelApp.instance.getString(string.rom_used)
                        // Used storage is total minus available: for example, 64 GB total with 20
                        // GB free formats as 44 GB used.
                        value = DisplayFormatter.formatCapacity(
                                totalRom - MemInfoManager.instance.queryAvailRom())
                    }

                    val totalRam = MemInfoManager.instance.queryCurrentTotalRam()
                    val memoryItem = InfoItem().apply {
                        icon = drawable.ic_sysinfo_memory
                        title = MarvelApp.instance.getString(string.total_memory)
                        value = DisplayFormatter.formatCapacity(totalRam)
                    }
                    val memoryUsedItem = InfoItem().apply {
                        icon = drawable.ic_sysinfo_memory_used
                        title = MarvelApp.instance.getString(string.memory_used)
                        value = DisplayFormatter.formatCapacity(
                                MemInfoManager.instance.queryCurrentUsedRam())
                    }
                    // Rows are added as total memory, total storage, used memory, then used
                    // storage, pairing the two totals and then the two used values.
                    add(memoryItem)
                    add(romItem)
                    add(memoryUsedItem)
                    add(romUsedItem)
                }
            }
        }

    /**
     * Takes one snapshot of BatInfoManager.batteryInfo, so every row in the group reflects the
     * same reading.
     */
    suspend fun buildBatteryModel(): ListItem =
        withContext(Dispatchers.IO) {
            ListItem(1021).apply {
                title = MarvelApp.instance.getString(string.battery_title)
                items = arrayListOf<InfoItem>().apply {
                    val batInfo = BatInfoManager.instance.batteryInfo
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_capacity
                        title = MarvelApp.instance.getString(string.capacity)
                        value = DisplayFormatter.formatBatCapacity(batInfo.capacity)
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_tech
                        title = MarvelApp.instance.getString(string.technology)
                        value = DisplayFormatter.formatTechnology(batInfo.technology)
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_health
                        title = MarvelApp.instance.getString(string.health)
                        value = DisplayFormatter.formatHealth(batInfo.health)
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_temp
                        title = MarvelApp.instance.getString(string.temperature)
                        // Temperature is shown as the raw number, unlike the other battery rows,
                        // which go through a formatter.
                        value = batInfo.temperature.toString()
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_input
                        title = MarvelApp.instance.getString(string.voltage)
                        value = DisplayFormatter.formatVoltage(batInfo.voltage)
                    })
                    add(InfoItem().apply {
                        icon = drawable.ic_sysinfo_level
                        title = MarvelApp.instance.getString(string.battery_level)
                        // The fraction is scaled and truncated, not rounded: a percent of 0.876
                        // becomes 87.
                        value = (batInfo.percent * 100).toInt().toString()
                    })
                }
            }
        }

    /**
     * Adds up the storage use of one package across every storage volume through
     * StorageStatsManager, which needs API 26.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun queryStorageStats(context: Context, pkgName: String): PackageStats {
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val storageVolumes = storageManager.storageVolumes
        val user = Process.myUserHandle()
        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE)
                as StorageStatsManager

        // The counters start at zero because the loop only adds to them; the cache and data sizes
        // are never filled in and stay zero.
        val stats = PackageStats(pkgName)
        stats.codeSize = 0
        stats.cacheSize = 0
        stats.dataSize = 0
        for (volume in storageVolumes) {
            try {
                val uuidStr = volume.uuid
                // A volume with no UUID string is the primary one, so it is queried with
                // StorageManager.UUID_DEFAULT.
                val uuid = if (uuidStr == null) StorageManager.UUID_DEFAULT
                else UUID.fromString(uuidStr)
                val queryStatsForPackage = storageStatsManager.queryStatsForPackage(uuid, pkgName, user)
                // App bytes and data bytes of each volume are added together into codeSize; two
                // volumes of 10 MB + 5 MB and 3 MB + 0 MB give 18 MB.
                stats.codeSize += queryStatsForPackage.appBytes + queryStatsForPackage.dataBytes
            } catch (ignored: Exception) {
            }
        }
        return stats
    }

    /**
     * On API 26 and later this queries real sizes; below that it returns a PackageStats whose
     * three sizes are all zero.
     */
    fun getPackageStats(context: Context, pkgName: String): PackageStats {
        return if (SDK_INT >= Build.VERSION_CODES.O) {
            queryStorageStats(context, pkgName)
        } else {
            val packageStats = PackageStats(pkgName)
            packageStats.codeSize = 0
            packageStats.cacheSize = 0
            packageStats.dataSize = 0
            packageStats
        }
    }

    /**
     * Resolves the offset dimension to whole pixels for the current display density.
     */
    fun getDimensionOffset() =
        MarvelApp.instance.resources.getDimensionPixelOffset(dimen.offset)

    /**
     * Checks the package's own category on API 26 and later, and the legacy FLAG_IS_GAME bit
     * before that.
     */
    fun isGame(packageName: String?): Boolean {
        try {
            val packageManager = MarvelApp.instance.packageManager
            val applicationInfo = packageManager.getApplicationInfo(packageName!!, 0)
            return if (SDK_INT >= Build.VERSION_CODES.O) {
                applicationInfo.category == ApplicationInfo.CATEGORY_GAME
            } else {
                // Masks the flags so that only the game bit decides the result, whatever other
                // flags are set.
                applicationInfo.flags and ApplicationInfo.FLAG_IS_GAME == ApplicationInfo.FLAG_IS_GAME
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * Opens the system details page of the given package, using a package: URI as that settings
     * action expects.
     */
    fun openAppSettings(context: Context, packageName: String) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName"))
        )
    }

    /**
     * Handles the two buttons of the usage access dialog and holds the dialog so it can close it
     * after either choice.
     */
    internal class UsageAccessListener(
        private val context: Context,
        private val dialog: ConfirmDialog
    ) : ConfirmDialog.Listener {
        /**
         * Starts PermissionActivity with the usage access settings action as its permission_name
         * extra, then closes the dialog.
         */
        override fun onConfirm() {
            val intent = Intent(context, PermissionActivity::class.java).apply {
                putExtra("permission_name", Settings.ACTION_USAGE_ACCESS_SETTINGS)
            }
            context.startActivity(intent)
            dialog.dismiss()
        }

        /**
         * Declining only closes the dialog and grants nothing.
         */
        override fun onCancel() {
            dialog.dismiss()
        }

    }

    /**
     * True only on API 29 and later, when usage stats access is not yet granted but the device can
     * grant it; the SDK check runs first and short-circuits the rest.
     */
    fun needUsageAccessPermission(context: Context): Boolean {
        return SDK_INT >= Build.VERSION_CODES.Q
                && !PermissionUtil.isUsageStatsGranted(context)
                && PermissionUtil.isUsageStatsAvailable(context)
    }

    /**
     * The dialog passes itself to the listener so that both buttons can dismiss it; show() is
     * called only after the title, text and listener are set.
     */
    fun showUsageAccessDialog(context: Context) {
        ConfirmDialog(context, true, true).apply {
            setTitleId(string.marvel_permissions_allow)
            setContentId(string.permission_usage_stats_desc)
            setListener(
                MarvelUtil.UsageAccessListener(
                    context,
                    this
                )
            )
        }.show()
    }

    /**
     * Looks the com.caldazo.marvel package up by name; any exception, not just a missing package,
     * is reported as not installed.
     */
    fun isMarvelInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getApplicationInfo("com.caldazo.marvel", 0)
            true
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Starts the system uninstall flow for the package through ACTION_DELETE, which asks the user
     * before removing anything.
     */
    fun uninstallApp(context: Context, packageName: String) {
        context.startActivity(
            Intent(
                Intent.ACTION_DELETE,
                Uri.parse("package:$packageName")
            )
        )
    }
}
