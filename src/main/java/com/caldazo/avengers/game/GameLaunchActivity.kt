/*
 * Per-game settings screen for the package named in the "app_info" extra. It loads stored values
 * for three sliders and states for six switches from AppPrefs, then hands each control, its
 * package and an index to a listener. It also wires the launch button and loads the app's icon,
 * name and version. checkWriteSettingsPermission tells a caller whether system settings may be
 * written, prompting the user when they may not.
 */
package com.caldazo.avengers.game

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import app.presenter.AppPrefs

import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView

import callback.PickerData

import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class GameLaunchActivity : SwipeActivity() {

    override fun getBodyLayoutId(): Int = R.layout.activity_game_launch

    override fun onLayoutReady() {
        // The !! throws a NullPointerException if the activity is started without this extra.
        val packageName = intent.getStringExtra("app_info")!!

        val brightness = findViewById<ThemeSwitch>(R.id.switch_brightness)
        val ringtone = findViewById<ThemeSwitch>(R.id.switch_ringtone)
        val media = findViewById<ThemeSwitch>(R.id.switch_media)
        val autoRotate = findViewById<ThemeSwitch>(R.id.switch_auto_rotate)
        val fps = findViewById<ThemeSwitch>(R.id.switch_fps)
        val crosshair = findViewById<ThemeSwitch>(R.id.switch_crosshair)
        val icon = findViewById<ImageView>(R.id.app_icon)
        val textBrightness = findViewById<ThemeTextView>(R.id.text_brightness)
        val textRingtone = findViewById<ThemeTextView>(R.id.text_ringtone)
        val textMedia = findViewById<ThemeTextView>(R.id.text_media)

        // These show stored values as the screen opens. Each TextView is passed to its slider's
        // listener along with the package.
        textBrightness.text = AppPrefs.getBrightnessValue(packageName).toString()
        textRingtone.text = AppPrefs.getRingtoneValue(packageName).toString()
        textMedia.text = AppPrefs.getMediaValue(packageName).toString()
        // Slider indexes 0, 1 and 2 follow the same brightness, ringtone and media order as the
        // first three switch indexes.
        findViewById<View>(R.id.slider_brightness).setOnClickListener(
            GameLaunchClickListener(this, packageName, textBrightness, 0)
        )
        findViewById<View>(R.id.slider_ringtone).setOnClickListener(
            GameLaunchClickListener(this, packageName, textRingtone, 1)
        )
        findViewById<View>(R.id.slider_media).setOnClickListener(
            GameLaunchClickListener(this, packageName, textMedia, 2)
        )
        brightness.isChecked = AppPrefs.isBrightnessEnabled(packageName)
        ringtone.isChecked = AppPrefs.isRingtoneEnabled(packageName)
        media.isChecked = AppPrefs.isMediaEnabled(packageName)
        autoRotate.isChecked = AppPrefs.isAutoRotateEnabled(packageName)
        fps.isChecked = AppPrefs.isFpsEnabled(packageName)
        crosshair.isChecked = AppPrefs.isCrosshairEnabled(packageName)

        // Switches use indexes 0 to 5 in the order brightness, ringtone, media, auto rotate, fps
        // and crosshair.
        brightness.setOnClickListener(ThemeListener(this, packageName, brightness, 0))
        ringtone.setOnClickListener(ThemeListener(this, packageName, ringtone, 1))
        media.setOnClickListener(ThemeListener(this, packageName, media, 2))
        autoRotate.setOnClickListener(ThemeListener(this, packageName, autoRotate, 3))
        fps.setOnClickListener(ThemeListener(this, fps, packageName, 4))
        crosshair.setOnClickListener(ThemeListener(this, crosshair, packageName, 5))

        // The launch listener receives the icon view as well as the package.
        findViewById<View>(R.id.launch).setOnClickListener(
            GameLaunchClickListener(icon, this, packageName)
        )

        // When the package is not found, the icon, name and version keep their layout defaults.
        val appInfo = AppManager.findAppInfo(packageName)
        if (appInfo != null) {
            lifecycleScope.launch {
                icon.setImageDrawable(appInfo.icon())
                findViewById<ThemeTextView>(R.id.text_name).text = appInfo.name()
                findViewById<ThemeTextView>(R.id.text_version).text = appInfo.version()
            }
        }
    }

    /**
     * Returns true only if the app may write system settings. Otherwise it shows an explanatory
     * dialog with a PickerData callback and returns false, so callers should stop there.
     */
    fun checkWriteSettingsPermission() : Boolean{
        if (!Settings.System.canWrite(this)) {
            val permissionDialog = DialogMessage(content = getString(R.string.tip_write_settings_permission))
            permissionDialog.callback = PickerData(10, this, permissionDialog)
            permissionDialog.showFromActivity(this)

            return false
        } else {
            return true
        }
    }
}
