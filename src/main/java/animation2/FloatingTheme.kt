/*
 * Styles the floating overlay windows. It turns each window's stored opacity and color-theme
 * preferences into three colors and pushes those colors into the live view tree of whichever
 * window is showing. applyFloatingColors is the entry point: it maps a window key to its window
 * class, gets that window's content view from FloatingManager, and passes the view to a per-window
 * apply method. Each apply method calls colorsForKey with its own key and casts views found by ID
 * to the theme view types before setting colors. The object also holds a shared animating flag
 * that stops animateSize from starting overlapping runs, plus small helpers for text sizing, curve
 * styling and asking for the write-settings permission.
 */
package animation2

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import common.DimenUtils
import app.presenter.AppPrefs as PrefsStore
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingClockDigital
import com.caldazo.avengers.floating.window.FloatingClockFlip
import com.caldazo.avengers.floating.window.FloatingCpuCurveWindow
import com.caldazo.avengers.floating.window.FloatingCpuProgressWindow
import com.caldazo.avengers.floating.window.FloatingCpuTempWindow
import com.caldazo.avengers.floating.window.FloatingCpuUsageWindow
import com.caldazo.avengers.floating.window.FloatingHomeApp
import com.caldazo.avengers.floating.window.FloatingHomeEntry
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingPfsWindow
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.avengers.floating.window.FloatingTimerDigital
import com.caldazo.avengers.floating.window.FloatingTimerFlip
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeRoundImage
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.PermissionActivity
import app.presenter.AppPrefs
import app.util.ViewUtils
import kotlin.math.roundToInt

/**
 * A singleton, so the flags below are process-wide and shared by every caller on every window.
 */
object FloatingTheme {

    /**
     * Set by animateSize before it starts an animator. While it is true, further animateSize calls
     * return without doing anything. Nothing in this object clears it.
     */
    var animating = false
    var settingsChecked = false

    /**
     * Builds the color set for one window key. The result depends only on two preferences: the
     * opacity under the key itself, and the theme name under key + "_color". It does not depend on
     * any view.
     */
    fun colorsForKey(key: String): FloatingColorModel {
        // Stored opacity is a percentage; the content color never drops below 70% opacity
        val alpha = maxOf(AppPrefs.getAlpha(key).toFloat() / 100f, 0.1f)
        // The border gets half the window opacity. For example, a stored 40 gives alpha 0.4 and a
        // border of 0.2. The 0.1 floor on alpha means a stored 0 still gives 0.1, and so a border
        // of 0.05.
        val borderAlpha = 0.5f * alpha
        // The content opacity is alpha × 1.5, clamped to the range [0.7, 1]. A stored 40 gives
        // 0.6, raised to 0.7. A stored 80 gives 1.2, capped at 1.0. A stored 60 gives exactly 0.9.
        val contentAlpha = (alpha * 1.5f).let { if (it > 1f) 1f else it }.let { if (it < 0.7f) 0.7f else it }
        // The theme choice is stored per window, under the window key with "_color" appended, for
        // example "key_floating_pfs_color".
        val colorThemeKey = "${key}_color"
        // Falls back to "color_black" when the preference store is null or the key is absent.
        // Either way the two when-blocks below receive a non-null name.
        val themeName = PrefsStore.preferences?.getString(colorThemeKey, "color_black") ?: "color_black"
        // For the coloured themes, the top byte is (0.7 × 255).roundToInt() = 179 (178.5 rounded
        // up), shifted left by 24 bits. The RGB value is added to it, which is the same as OR-ing,
        // because the RGB value fits in the low 24 bits. Unknown names fall back to the same value
        // as "color_black".
        val themeColor = when (themeName) {
            "color_black" -> -0x4D000000
            "color_white" -> -0x4C000001
            "color_blue" -> ((0.7f * 255).roundToInt() shl 24) + 0x2581FE
            "color_purple" -> ((0.7f * 255).roundToInt() shl 24) + 0xEA80DC
            "color_green" -> ((0.7f * 255).roundToInt() shl 24) + 0x33B980
            "color_yellow" -> ((0.7f * 255).roundToInt() shl 24) + 0xFFCC80
            else -> -0x4D000000
        }
        // The content (text/icon) color depends on the theme name too. Every coloured theme and
        // "color_black" share one value. "color_white" and unknown names share the other. Note
        // that the else branch here is not the "color_black" value, unlike the else branch of the
        // theme color above.
        val contentColor = when (themeName) {
            "color_black" -> -0x1
            "color_white" -> -0xC3BDB6
            "color_blue" -> -0x1
            "color_purple" -> -0x1
            "color_green" -> -0x1
            "color_yellow" -> -0x1
            else -> -0xC3BDB6
        }
        // Built positionally from three values: the theme color at alpha, the theme color at the
        // border alpha, and the content color at the content alpha. Each color and its factor are
        // passed to DimenUtils.withAlpha.
        return FloatingColorModel(
            DimenUtils.withAlpha(themeColor, alpha),
            DimenUtils.withAlpha(themeColor, borderAlpha),
            DimenUtils.withAlpha(contentColor, contentAlpha)
        )
    }

    /**
     * Returns true only when it has just launched a permission request. It returns false when the
     * app can already write system settings, so callers can use the result to tell whether to wait
     * for the user.
     */
    fun requestWriteSettings(context: Context): Boolean {
        if (Settings.System.canWrite(context)) {
            return false
        }
        val intent = Intent(context, PermissionActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, for example
        // a service that hosts the overlays. Starting an activity from such a context without this
        // flag fails.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // PermissionActivity receives the settings action as the "permission_name" extra.
        intent.putExtra("permission_name", "android.settings.action.MANAGE_WRITE_SETTINGS")
        context.startActivity(intent)
        return true
    }

    /**
     * Animates a single dimension of the view between 0 and the window's configured size. The size
     * is read from AppPrefs.getSize(key) and converted from dp to pixels.
     */
    fun animateSize(view: View, key: String, shrink: Boolean) {
        // Guard against overlapping animations. The flag is set before the animator starts, so a
        // second call made during the 400 ms run returns here.
        if (animating) {
            return
        }
        animating = true
        val sizeName = AppPrefs.getSize(key)
        // Maps the size preference to dp: small 60, large 80, x_large 96, xx_large 120. Any other
        // or missing value gives the default of 72.
        val size = when (sizeName) {
            "floating_size_large" -> 80
            "floating_size_small" -> 60
            "floating_size_x_large" -> 96
            "floating_size_xx_large" -> 120
            else -> 72
        }
        // Converts the chosen dp to device pixels. For example, 72 dp at a density of 2.0 becomes
        // 144 px.
        val dp = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, size)
        // When shrink is true the value runs from 0 up to the full size. When it is false it runs
        // from the full size down to 0.
        val start = if (shrink) 0 else dp
        val end = if (shrink) dp else 0
        val animator = ValueAnimator.ofInt(start, end)
        // Each animated int is passed to ViewSizeAnimatorListener together with the constant 0.
        animator.addUpdateListener(ViewSizeAnimatorListener(view, 0))
        animator.duration = 400L
        // ViewVisibilityAnimatorListener gets the same shrink flag, so its handling matches the
        // direction of the size change.
        animator.addListener(ViewVisibilityAnimatorListener(view, shrink))
        animator.start()
    }

    /**
     * Resizes the text only when the length crosses the 3-character threshold, comparing the new
     * content with the current text. For example, going from "99" to "100" switches to 16 dp, and
     * going from "100" to "99" switches back to 18 dp. Going from "5" to "42" leaves the size as
     * it is.
     */
    fun setAdaptiveText(textView: TextView, content: String) {
        // Compares against the old text, so it must run before the text is replaced on the last
        // line.
        if (content.length >= 3 && textView.text.length < 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else if (content.length < 3 && textView.text.length >= 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        textView.text = content
    }

    /**
     * The extension form compiles to the same JVM signature, (TextView, String), as the function
     * above. A distinct JvmName is therefore required for both to exist in this object.
     */
    @JvmName("setAdaptiveTextOf")
    fun TextView.setAdaptiveText(content: String) = setAdaptiveText(this, content)

    /**
     * Strips a curve down to a single line with no dots, axis or secondary series. It sets primary
     * color -1 and a 0.25 shadow alpha. The apply methods below later overwrite the primary color
     * with the window's content color.
     */
    fun styleCurve(curveView: MathCurveView) {
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(-1)
        curveView.setShadowAlpha(0.25f)
    }

    /**
     * Re-colors one overlay window after its color preferences change. A null content view means
     * that window is not currently showing, so nothing is done. A key not listed here is ignored.
     */
    fun applyFloatingColors(key: String) {
        when (key) {
            "key_floating_battery_level" -> {
                val view = FloatingManager.getContentView(FloatingBatteryLevel::class.java)
                if (view != null) {
                    applyBatteryLevelColors(view)
                }
            }

            "key_floating_battery_temp" -> {
                val view = FloatingManager.getContentView(FloatingBatteryTemp::class.java)
                if (view != null) {
                    applyBatteryTempColors(view)
                }
            }

            "key_floating_clock_digital" -> {
                val view = FloatingManager.getContentView(FloatingClockDigital::class.java)
                if (view != null) {
                    // The digital clock and digital timer share one apply method. The key is
                    // passed through so each reads its own opacity and theme preferences.
                    applyDigitalColors(view, "key_floating_clock_digital")
                }
            }

            "key_floating_clock_flip" -> {
                val view = FloatingManager.getContentView(FloatingClockFlip::class.java)
                if (view != null) {
                    // The two flip windows share one apply method and are separated by key, the
                    // same way as the digital pair above.
                    applyFlipClockColors(view, "key_floating_clock_flip")
                }
            }

            "key_floating_cpu_curve" -> {
                val view = FloatingManager.getContentView(FloatingCpuCurveWindow::class.java)
                if (view != null) {
                    applyCpuCurveColors(view)
                }
            }

            "key_floating_cpu_progress" -> {
                val view = FloatingManager.getContentView(FloatingCpuProgressWindow::class.java)
                if (view != null) {
                    applyCpuProgressColors(view)
                }
            }

            "key_floating_cpu_temp" -> {
                val view = FloatingManager.getContentView(FloatingCpuTempWindow::class.java)
                if (view != null) {
                    applyCpuTempColors(view)
                }
            }

            "key_floating_cpu_usage" -> {
                val view = FloatingManager.getContentView(FloatingCpuUsageWindow::class.java)
                if (view != null) {
                    applyCpuUsageColors(view)
                }
            }

            "key_floating_home_app" -> {
                val view = FloatingManager.getContentView(FloatingHomeApp::class.java)
                if (view != null) {
                    applyHomeAppColors(view)
                }
            }

            "key_floating_home_entry" -> {
                val view = FloatingManager.getContentView(FloatingHomeEntry::class.java)
                if (view != null) {
                    applyHomeEntryColors(view)
                }
            }

            "key_floating_monitor" -> {
                val view = FloatingManager.getContentView(FloatingMonitor::class.java)
                if (view != null) {
                    applyMonitorColors(view)
                }
            }

            "key_floating_pfs" -> {
                val view = FloatingManager.getContentView(FloatingPfsWindow::class.java)
                if (view != null) {
                    applyPfsColors(view)
                }
            }

            "key_floating_ram_usage" -> {
                val view = FloatingManager.getContentView(FloatingRamUsage::class.java)
                if (view != null) {
                    applyRamUsageColors(view)
                }
            }

            "key_floating_timer_digital" -> {
                val view = FloatingManager.getContentView(FloatingTimerDigital::class.java)
                if (view != null) {
                    applyDigitalColors(view, "key_floating_timer_digital")
                }
            }

            "key_floating_timer_flip" -> {
                val view = FloatingManager.getContentView(FloatingTimerFlip::class.java)
                if (view != null) {
                    applyFlipClockColors(view, "key_floating_timer_flip")
                }
            }
        }
    }

    /** The frame-rate window: its card, its label box, the rate and the label. */
    fun applyPfsColors(view: View) {
        // Like every apply method here, it casts each findViewById result to a non-null theme
        // type. If an ID is missing from the window's layout, or is a different view type, the
        // cast throws.
        val colorModel = colorsForKey("key_floating_pfs")
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.icon_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.ContentText) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.battery_text) as ThemeTextView).setFixedColor(colorModel.colorContent)
    }

    fun applyBatteryLevelColors(view: View) {
        // The card gets colorBg. Both the icon box and the level-info strip get colorTheme.
        val colorModel = colorsForKey("key_floating_battery_level")
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.icon_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.battery_level_info) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.content) as ThemeTextView).setFixedColor(colorModel.colorContent)
    }

    /**
     * Unlike most windows, this one has no panel_card. Its container and line views take the
     * background and theme colors.
     */
    fun applyBatteryTempColors(view: View) {
        val colorModel = colorsForKey("key_floating_battery_temp")
        (view.findViewById<View>(R.id.battery_temp_container) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.battery_temp_line) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.content) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.battery_temp_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
    }

    /**
     * The header uses the background and theme colors. Every per-core row in the two core lists
     * gets the content color on its icon and its curve.
     */
    fun applyCpuCurveColors(view: View) {
        val colorModel = colorsForKey("key_floating_cpu_curve")
        (view.findViewById<View>(R.id.HeadRoot) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.HeadBG) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        // Both containers must be LinearLayouts whose children each hold a core_icon and a
        // CPUCurveView.
        val bigContainer = view.findViewById<View>(R.id.CoreList0) as LinearLayout
        // The loop count comes from the container's current children, so it covers however many
        // core rows were inflated. With zero rows it does nothing.
        val bigCount = bigContainer.childCount
        for (i in 0 until bigCount) {
            val child = bigContainer.getChildAt(i)
            (child.findViewById<View>(R.id.core_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
            (child.findViewById<View>(R.id.CPUCurveView) as MathCurveView).setPrimaryColor(colorModel.colorContent)
        }
        // The same per-row coloring is applied to the second core list.
        val littleContainer = view.findViewById<View>(R.id.CoreList1) as LinearLayout
        val littleCount = littleContainer.childCount
        for (i in 0 until littleCount) {
            val child = littleContainer.getChildAt(i)
            (child.findViewById<View>(R.id.core_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
            (child.findViewById<View>(R.id.CPUCurveView) as MathCurveView).setPrimaryColor(colorModel.colorContent)
        }
    }

    /**
     * Like the curve window, but each core row holds a progress bar, a value text and an icon
     * instead of a curve.
     */
    fun applyCpuProgressColors(view: View) {
        val colorModel = colorsForKey("key_floating_cpu_progress")
        (view.findViewById<View>(R.id.HeadRoot) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.HeadBG) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        val bigContainer = view.findViewById<View>(R.id.CoreList0) as LinearLayout
        var i = 0
        val bigCount = bigContainer.childCount
        while (i < bigCount) {
            val child = bigContainer.getChildAt(i)
            val progress = child.findViewById<View>(R.id.ProgressBar) as ThemeProgressbar
            val text = child.findViewById<View>(R.id.Value) as ThemeTextView
            val icon = child.findViewById<View>(R.id.usage_icon) as ThemeIcon
            // The bar fill uses the content color at the content opacity already applied by
            // colorsForKey.
            progress.setFixedColor(colorModel.colorContent)
            // Track uses the content color at 30% opacity
            progress.setBackgroundFixColor(((0.3f * 255).roundToInt() shl 24) + (colorModel.colorContent and 16777215))
            text.setFixedColor(colorModel.colorContent)
            icon.setFixedColor(colorModel.colorContent)
            i++
        }
        val littleContainer = view.findViewById<View>(R.id.CoreList1) as LinearLayout
        var j = 0
        val littleCount = littleContainer.childCount
        while (j < littleCount) {
            val child = littleContainer.getChildAt(j)
            val progress = child.findViewById<View>(R.id.ProgressBar) as ThemeProgressbar
            val text = child.findViewById<View>(R.id.Value) as ThemeTextView
            val icon = child.findViewById<View>(R.id.usage_icon) as ThemeIcon
            progress.setFixedColor(colorModel.colorContent)
            // The track color is worked out as follows. The value 255 × 0.3 = 76.5 rounds to 77
            // and is shifted into the top byte. The content color's low 24 bits (its RGB) are then
            // added, replacing whatever opacity the content color had.
            progress.setBackgroundFixColor(((255 * 0.3f).roundToInt() shl 24) + (colorModel.colorContent and 16777215))
            text.setFixedColor(colorModel.colorContent)
            icon.setFixedColor(colorModel.colorContent)
            j++
        }
    }

    /**
     * The header uses the background and theme colors. The text, the temperature icon, the round
     * content image and the temperature curve all get the content color.
     */
    fun applyCpuTempColors(view: View) {
        val colorModel = colorsForKey("key_floating_cpu_temp")
        (view.findViewById<View>(R.id.HeadRoot) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.HeadBG) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.ContentText) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.TempIcon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.ContentIcon) as ThemeRoundImage).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.TempCurveView) as MathCurveView).setPrimaryColor(colorModel.colorContent)
    }

    /**
     * Same layout as the temperature window, except the second icon is ArrowIcon. The curve ID is
     * also TempCurveView here.
     */
    fun applyCpuUsageColors(view: View) {
        val colorModel = colorsForKey("key_floating_cpu_usage")
        (view.findViewById<View>(R.id.HeadRoot) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.HeadBG) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.ContentText) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.ArrowIcon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.ContentIcon) as ThemeRoundImage).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.TempCurveView) as MathCurveView).setPrimaryColor(colorModel.colorContent)
    }

    /**
     * Shared by the digital clock and digital timer windows. The key picks which window's
     * preferences are read.
     */
    fun applyDigitalColors(view: View, key: String) {
        val colorModel = colorsForKey(key)
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.icon_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.content) as ThemeTextView).setFixedColor(colorModel.colorContent)
    }

    /**
     * Shared by the flip clock and flip timer windows.
     */
    fun applyFlipClockColors(view: View, key: String) {
        val colorModel = colorsForKey(key)
        // Mask uses the theme color fully opaque
        val rgbColor = Color.argb(255, Color.red(colorModel.colorTheme), Color.green(colorModel.colorTheme), Color.blue(colorModel.colorTheme))
        (view.findViewById<View>(R.id.container) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        val flipClockView = view.findViewById<View>(R.id.flip_clock_view) as FlipClockView
        flipClockView.setFontColor(colorModel.colorContent)
        // Receives the theme color with its alpha forced to 255, built above. The container still
        // gets the translucent background.
        flipClockView.setMaskColor(rgbColor)
        // Runs after both the font and mask colors have been set.
        flipClockView.resetDigits()
    }

    /**
     * Colors the launcher panel. Its entry box and eight app slots get colorTheme. The entry icon,
     * the eight app icons and the close icon get colorContent.
     */
    fun applyHomeAppColors(view: View) {
        val colorModel = colorsForKey("key_floating_home_app")
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.home_entry_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_entry) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_1) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_2) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_3) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_4) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_5) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_6) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_7) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_8) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_icon_1) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_2) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_3) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_4) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_5) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_6) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_7) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_app_icon_8) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.close_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
    }

    /**
     * Same slot coloring as the home-app window, but the icons use the home_item_N_icon IDs. The
     * two core containers are filled with colorContent rather than colorTheme.
     */
    fun applyHomeEntryColors(view: View) {
        val colorModel = colorsForKey("key_floating_home_entry")
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.home_entry_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_1) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_2) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_3) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_4) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_5) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_6) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_7) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_app_8) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.home_item_1_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_2_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_3_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_4_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_5_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_6_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_7_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.home_item_8_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.close_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.big_core_container) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.little_core_container) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorContent)
    }

    /**
     * The card and icon box take the background and theme colors. Every battery, current and
     * network icon or text gets colorContent.
     */
    fun applyMonitorColors(view: View) {
        val colorModel = colorsForKey("key_floating_monitor")
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.icon_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.battery_text) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.battery_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.battery_current_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.battery_current_arrow) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.battery_current_text) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.network_in_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.network_out_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.network_text) as ThemeTextView).setFixedColor(colorModel.colorContent)
    }

    /**
     * Here core_icon is cast to ThemeIcon, while the CPU temperature and usage windows cast their
     * ContentIcon to ThemeRoundImage.
     */
    fun applyRamUsageColors(view: View) {
        // Reads the RAM window's own preferences. The card takes colorBg, the icon box takes
        // colorTheme, and the text, both icons and the curve take colorContent.
        val colorModel = colorsForKey("key_floating_ram_usage")
        (view.findViewById<View>(R.id.panel_card) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorBg)
        (view.findViewById<View>(R.id.icon_layout) as ThemeRectRelativeLayout).setFixedColor(colorModel.colorTheme)
        (view.findViewById<View>(R.id.content) as ThemeTextView).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.usage_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.core_icon) as ThemeIcon).setFixedColor(colorModel.colorContent)
        (view.findViewById<View>(R.id.curve) as MathCurveView).setPrimaryColor(colorModel.colorContent)
    }
}
