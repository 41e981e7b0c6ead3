/*
 * Dispatches clicks by an integer action code fixed at construction, with the tag carrying the
 * object each branch needs, such as a dialog listener, presenter, activity, popup, sheet or
 * callback. Each branch casts tag to the type it expects, so an action paired with the wrong tag
 * fails with ClassCastException only when clicked. The branches pick brightness and time values in
 * a dialog, open floating screens and popups, close screens with their own animations, and switch
 * night mode or the colour theme. For the two settings branches, the choice is saved before
 * ThemeManager reloads and the picker UI is updated.
 */
package app.battery

import android.content.Intent
import android.net.Uri
import android.view.View
import app.callback.CallbackHolder
import app.lifecycle.AppSettings
import app.state.ThemeManager
import app.util.ViewUtils
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.floating.FloatingTipActivity
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.avengers.floating.presenter.FloatingLauncherPresenter
import com.caldazo.avengers.game.GameBoostActivity
import com.caldazo.avengers.popup.PopApp
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.sensor.SensorActivity
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.dialog.DialogLoading
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.view.RadioView
import app.presenter.AppPrefs
import common.DimenUtils
import com.caldazo.walkr.view.RippleAnimation
import theme.settings.DarkModeItemPresenter
import theme.settings.ThemePickerPresenter

class TaggedClickListener(val action: Int, val tag: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Each brightness item id maps to a level from 10 to 80 in steps of 10. A click on any
            // other id keeps the previous clickCount, and applyColorMode still runs with it on the
            // whole tree from rootView.
            0 -> (tag as DialogItemClickListener).let { it.clickCount = when {
                view.id == R.id.theme_battery_brightness_item_1 -> 10
                view.id == R.id.theme_battery_brightness_item_2 -> 20
                view.id == R.id.theme_battery_brightness_item_3 -> 30
                view.id == R.id.theme_battery_brightness_item_4 -> 40
                view.id == R.id.theme_battery_brightness_item_5 -> 50
                view.id == R.id.theme_battery_brightness_item_6 -> 60
                view.id == R.id.theme_battery_brightness_item_7 -> 70
                view.id == R.id.theme_battery_brightness_item_8 -> 80
                else -> it.clickCount
            }
                DialogItemClickListener.applyColorMode(view.rootView, it.clickCount)
            }
            // Same scheme for the time items, but the values are unevenly spaced, 15 up to 1800.
            // An unmatched id likewise keeps the previous clickCount.
            1 -> (tag as DialogItemClickListener).let { it.clickCount = when {
                view.id == R.id.theme_battery_brightness_item_time_1 -> 15
                view.id == R.id.theme_battery_brightness_item_time_2 -> 30
                view.id == R.id.theme_battery_brightness_item_time_3 -> 60
                view.id == R.id.theme_battery_brightness_item_time_4 -> 300
                view.id == R.id.theme_battery_brightness_item_time_5 -> 600
                view.id == R.id.theme_battery_brightness_item_time_6 -> 900
                view.id == R.id.theme_battery_brightness_item_time_7 -> 1200
                view.id == R.id.theme_battery_brightness_item_time_8 -> 1800
                else -> it.clickCount
            }
                DialogItemClickListener.applyTimeColorMode(view.rootView, it.clickCount)
            }
            2 -> {
                // The tag must be a no-argument function. Its result type is not checked because
                // of erasure.
                @Suppress("UNCHECKED_CAST")
                (tag as () -> Unit).invoke()
            }
            3 -> {
                // beforeLaunch runs before the crosshair activity starts.
                AppPrefs.beforeLaunch()
                val presenter = tag as CardPresenter
                presenter.pContext.context().startActivity(Intent(presenter.pContext.context(), FloatingCrosshairActivity::class.java))
            }
            4 -> (tag as FloatingActivity).finish()
            5 -> (tag as CardPresenter).let {
                PopSort(it.pContext.activity() as ThemeActivity).show(it.pContext.activity(), view)
            }
            6 -> (tag as FloatingDetailActivity).let {
                val message = DialogMessage(content = it.getString(R.string.click_floating_overlay))
                message.callback = CallbackHolder(20, message)
                message.showFromActivity(it)
            }
            // The clicked view's own tag must be a numeric string, which is parsed into the PopApp
            // argument, so a missing or non-numeric tag throws. Action 8 does the same but shows
            // the popup from the presenter's activity.
            7 -> PopApp(view.context, (view.tag as String).toInt()).show(tag as FloatingLauncherActivity, view)
            8 -> PopApp(view.context, (view.tag as String).toInt()).show((tag as FloatingLauncherPresenter).pContext.activity(), view)
            9 -> (tag as FloatingItemPresenter).let {
                // The intent is built before beforeLaunch runs, then started from the presenter's
                // context.
                val intent = it.createIntent()
                AppPrefs.beforeLaunch()
                it.pContext.context().startActivity(intent)
            }
            10 -> (tag as CardPresenter).let {
                it.pContext.context().startActivity(Intent(it.pContext.context(), FloatingTipActivity::class.java))
            }
            11 -> (tag as GameBoostActivity)?.let {
                // When the package has no launch intent, nothing starts, but the boost screen
                // still finishes.
                val intent = it.packageManager.getLaunchIntentForPackage(it.gamePackage)
                if (intent != null) it.startActivity(intent)
                it.finish()
            }
            // Actions 12, 17, 19 and 20 close their screens through each class's own animated exit
            // with argument 0 instead of calling finish().
            12 -> (tag as SwipeActivity).animateClose(0)
            // The loading dialog consumes the click without any action
            13 -> tag as DialogLoading
            14 -> (tag as PopBase).dismiss()
            15 -> (tag as SheetBase).dismiss()
            16 -> (tag as SensorActivity).finish()
            17 -> (tag as UpgradeActivity).animateClose(0)
            18 -> DimenUtils.gotoApp(view.context, (tag as UpgradeModel).packageName)
            19 -> (tag as GrowthAppActivity).exitWithAnimation(0)
            20 -> ((tag as CardPresenter).pContext.activity() as GrowthAppActivity).exitWithAnimation(0)
            // A VIP option while night mode is off only calls modeChangeListener, or nothing if it
            // is null. No setting is saved and no radio is selected.
            21 -> (tag as DarkModeItemPresenter).let { presenter ->
                if (presenter.bean.isVip &&
                        !app.lifecycle.AppSettings.nightModeState.value) {
                    presenter.modeChangeListener?.invoke()
                } else {
                    // Otherwise an 800 ms ripple starts and the choice is saved by id: always off
                    // saves (false, false), always on (true, false), power save (true, true).
                    val animation = RippleAnimation.create(view)
                    animation.duration = 800L
                    animation.start()
                    when (view.id) {
                        R.id.dark_always_off -> AppSettings.saveNightMode(false, false)
                        R.id.dark_always_on -> AppSettings.saveNightMode(true, false)
                        R.id.dark_powersave -> AppSettings.saveNightMode(true, true)
                    }
                    // Radio selection, theme reload and the themeChanged flag run for any id, even
                    // one that matched no night-mode branch. The view must be a RadioView.
                    presenter.darkRadioGroup.selectRadioView(view as RadioView)
                    app.state.ThemeManager.reloadTheme()
                    AppPrefs.themeChanged = true
                }
            }
            22 -> (tag as CardPresenter).pContext.context().let {
                // Any exception from startActivity, such as no app able to handle the view intent,
                // is caught and dropped, so the click then does nothing.
                try {
                    it.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://developer.example/about")))
                } catch (ignored: Exception) {}
            }
            // The item's click handler is called with the view only when one is set.
            23 -> (tag as FloatingItemPresenter).let { it.bean.click?.invoke(view) }
            else -> {
                // Any id other than the five named colours resolves to theme_green.
                val themeName = if (view.id == R.id.choose_blue) {
                    "theme_blue"
                } else if (view.id == R.id.choose_purple) {
                    "theme_purple"
                } else if (view.id == R.id.choose_red) {
                    "theme_red"
                } else if (view.id == R.id.choose_yellow) {
                    "theme_yellow"
                } else if (view.id == R.id.choose_orange) {
                    "theme_orange"
                } else {
                    "theme_green"
                }
                // Choosing the current theme does nothing. The tag is cast only inside this block,
                // so in that case it need not be a ThemePickerPresenter.
                if (themeName != app.state.ThemeManager.themeName) {
                    val animation = RippleAnimation.create(view)
                    animation.duration = 800L
                    animation.start()
                    val presenter = tag as ThemePickerPresenter
                    // The name is stored first, then the theme reloads, then the picker marks the
                    // new choice. Action 21 uses the same save-then-reload order.
                    AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "KEY_THEME", themeName) }
                    ThemeManager.reloadTheme()
                    presenter.selectTheme(themeName)
                }
            }
        }
    }
}
