/*
 * Wraps one installed app's ApplicationInfo and looks up its label, icon, version, dates, APK size
 * and declared components from the PackageManager. Every suspend method switches to Dispatchers.IO
 * and queries afresh on each call, so nothing is cached. None of them write the nullable fields;
 * callers fill those themselves. applicationInfo must be assigned first, since packageName and
 * every query read it.
 */
package com.caldazo.avengers.manager

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.graphics.drawable.Drawable
import android.os.Build
import app.state.ThemeManager
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppInfo {
  var icon: Drawable? = null
  var label: String? = null
  var versionName: String? = null
  var apkPath: String? = null
  var installer: String? = null
  var dataDir: String? = null
  var nativeDir: String? = null
  var installedDate: Long? = null
  /**
   * Fetched from ThemeManager.context on every read rather than stored.
   */
  val packageManager: PackageManager
    get() = ThemeManager.context.packageManager
  lateinit var applicationInfo: ApplicationInfo
  var activityList: ArrayList<String>? = null
  var receiverList: ArrayList<String>? = null
  var serviceList: ArrayList<String>? = null
  var permissionList: ArrayList<String>? = null
  var providerList: ArrayList<String>? = null
  var updateDateText: String? = null
  var packageInfo: PackageInfo? = null
  val packageName: String
    get() = applicationInfo.packageName

  /** The older RAM boost screen's call form of [packageName]. */
  fun packageName(): String = packageName

  suspend fun name() = withContext(Dispatchers.IO) {
    val info = applicationInfo
    packageManager.getApplicationLabel(info) as String
  }

  suspend fun icon(): Drawable = withContext(Dispatchers.IO) {
    val info = applicationInfo
    packageManager.getApplicationIcon(info)
  }

  suspend fun installedDate() = withContext(Dispatchers.IO) {
    // Uses the APK file's modification time; File.lastModified returns 0 if the file is missing.
    File(applicationInfo.publicSourceDir).lastModified()
  }

  suspend fun apkSize() = withContext(Dispatchers.IO) {
    File(applicationInfo.publicSourceDir).length()
  }

  /**
   * Builds versionName-versionCode, e.g. "1.2" and 5 give "1.2-5"; a null versionName gives "-5".
   */
  suspend fun version() = withContext(Dispatchers.IO) {
    var version = ""
    var versionCode = 0

    packageManager.getPackageInfo(applicationInfo.packageName, 0).let {
      version = it.versionName ?: ""
      @Suppress("DEPRECATION")
      versionCode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        it.versionCode
      } else {
        it.longVersionCode.toInt()
      }
    }

    "${version}-${versionCode}"
  }

  suspend fun packageInfo() = withContext(Dispatchers.IO) {
    // getPackageInfo throws NameNotFoundException if the package is no longer installed.
    packageManager.getPackageInfo(packageName, 0)
  }

  suspend fun updateDate() = withContext(Dispatchers.IO) {
    packageManager.getPackageInfo(packageName, 0).lastUpdateTime
  }

  /**
   * Each component query passes only its own GET_ flag, so just that array is filled, and it may
   * be null when none are declared.
   */
  suspend fun activities() = withContext(Dispatchers.IO) {
    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities
  }

  suspend fun receivers() = withContext(Dispatchers.IO) {
    packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS).receivers
  }

  suspend fun services() = withContext(Dispatchers.IO) {
    packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES).services
  }

  suspend fun permissions() = withContext(Dispatchers.IO) {
    packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).permissions
  }

  suspend fun providers() = withContext(Dispatchers.IO) {
    packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers
  }
}
