package app.state

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface

import app.presenter.AppPrefs
import app.chart.ColorPalette
import app.lifecycle.AppSettings
import app.theme.ThemeConfig
import com.caldazo.avengers.MarvelApp
import config.ThemeSource

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.roundToInt

/**
 * Holds the current theme colors, derived from night mode and the selected theme,
 * and notifies registered [ThemeAware] listeners when the theme is reloaded.
 */
object ThemeManager {

    var primaryColor = 0
        private set
    var primaryColorFaded = 0
        private set
    var primaryColorDark = 0
        private set
    var primaryColorLight = 0
        private set

    @JvmField
    var backgroundColor = 0
    @JvmField
    var cardColor = 0
    @JvmField
    var textPrimaryColor = 0
    var textSecondaryColor = 0
        private set
    var textTertiaryColor = 0
        private set
    var shadowColor = 0
        private set

    @JvmField
    var isNightMode = false

    var themeName = ""

    /** The dark mode chosen in the settings, set at start before [applyTheme]. */
    var darkMode = false

    /** Whether following the system dark mode is offered, from [ThemeConfig.autoDarkMode]. */
    var autoDarkMode = false

    /** Hints take the tertiary text color. */
    val hintColor: Int
        get() = textTertiaryColor

    private val typefaceCache = HashMap<String, Typeface>()

    lateinit var context: MarvelApp
    /** MarvelApp sets the context under this name. */
    var application: MarvelApp
        get() = context
        set(value) {
            context = value
        }
    lateinit var config: ThemeConfig

    var isLoaded = false

    /**
     * Weak references, so registering does not keep a listener alive. The list can be iterated
     * while listeners are being added.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<WeakReference<ThemeAware>>()

    @JvmStatic
    fun getInstance(): ThemeManager = this

    /**
     * A listener told of dark mode changes; a theme reload reaches it as a dark mode change.
     */
    interface ThemeListener : ThemeAware {
        fun onThemeModeChanged(isDarkMode: Boolean)
        fun onThemeKeyChanged(key: String)
        override fun onThemeChanged(isNight: Boolean) = onThemeModeChanged(isNight)
    }

    @JvmStatic
    fun addListener(listener: ThemeAware) {
        listeners.add(WeakReference(listener))
    }

    @JvmStatic
    fun removeListener(listener: ThemeAware) {
        listeners.removeIf { it.get() === listener }
    }

    @JvmStatic
    fun getAppContext(): Context = context

    /** The colour of the selected theme: its primary colour. */
    @JvmStatic
    fun getThemeColor(): Int = primaryColor

    /** The accent colour of the selected theme: its primary colour, as ThemeActivity's. */
    fun getAccentColor(): Int = primaryColor

    /** The page background colour, for the Java screens that ask the instance for it. */
    fun getBackgroundColor(): Int = backgroundColor

    /** The theme resource of the selected theme (ThemeSource's). */
    val currentThemeRes: Int
        get() = ThemeSource.getInstance().getThemeId()

    /** The older screens' names for [currentThemeRes], for the theme colour and for [isNightMode]. */
    fun getThemeStyle(): Int = currentThemeRes

    fun getThemeResId(): Int = currentThemeRes

    fun getThemeRes(): Int = currentThemeRes

    fun getCurrentTheme(): Int = primaryColor

    fun getTheme(): Int = primaryColor

    val isDark: Boolean
        get() = isNightMode

    /** The ring drawn around a theme-coloured shape: the theme colour faded. */
    @JvmStatic
    fun getBorderColor(): Int = primaryColorFaded

    @JvmStatic
    fun resolveColor(fixedColor: Int, fixedNightColor: Int, colorMode: Int, pieIndex: Int): Int {
        // The night color wins only in night mode and only when it is set. Otherwise a set
        // fixedColor is used as is, and the palette is used only when fixedColor is unset.
        var color = fixedColor
        // -1024 marks an unset color
        if (isNightMode && fixedNightColor != -1024) {
            color = fixedNightColor
        } else if (color == -1024) {
            color = getPaletteColor(colorMode, pieIndex)
        }
        return color
    }

    @JvmStatic
    fun getPaletteColor(colorMode: Int, pieIndex: Int): Int {
        // Unknown modes fall back to backgroundColor.
        return when (colorMode) {
            0 -> backgroundColor
            1 -> cardColor
            2 -> primaryColor
            3 -> primaryColorFaded
            4 -> primaryColorDark
            5 -> textPrimaryColor
            6 -> textSecondaryColor
            7 -> textTertiaryColor
            // Keeps the RGB of textPrimaryColor and uses an alpha byte derived from 0.3f * 255 =
            // 76.5.
            8 -> (textPrimaryColor and 0x00FFFFFF) + ((0.3f * 255).roundToInt() shl 24)
            9 -> ColorPalette.colorAt(pieIndex)
            10 -> (ColorPalette.colorAt(pieIndex) and 0x00FFFFFF) + ((0.3f * 255).roundToInt() shl 24)
            else -> backgroundColor
        }
    }

    @JvmStatic
    fun getAccentColor(colorPlan: Int, pieIndex: Int): Int {
        // Plans with no branch, including 7, fall back to primaryColorDark.
        return when (colorPlan) {
            0 -> cardColor
            1 -> primaryColor
            2 -> primaryColorDark
            3 -> primaryColor
            4 -> primaryColor
            5 -> textSecondaryColor
            6 -> textPrimaryColor
            8 -> textPrimaryColor
            9 -> ColorPalette.colorAt(pieIndex)
            10 -> ColorPalette.colorAt(pieIndex)
            else -> primaryColorDark
        }
    }

    @JvmStatic
    fun getTypeface(name: String): Typeface {
        // One Typeface per asset name, created on first request. Requires context to be
        // initialized.
        return typefaceCache.getOrPut(name) {
            Typeface.createFromAsset(getAppContext().assets, name)
        }
    }

    @JvmStatic
    fun reloadTheme() {
        // Accessing config throws if it has not been initialized yet
        config
        val isNight = AppSettings.isNightMode()
        // A missing preference store or key falls back to "theme_green".
        val theme = AppPrefs.prefs?.getString("KEY_THEME", "theme_green") ?: "theme_green"
        setTheme(isNight, theme)
        // Listeners run after setTheme, so they read the new colors. Cleared references are
        // skipped.
        listeners.forEach { ref ->
            ref.get()?.onThemeChanged(isNightMode)
        }
    }

    /** MarvelApp's name for [setTheme]. */
    fun applyTheme(isNight: Boolean, theme: String) = setTheme(isNight, theme)

    fun setTheme(isNight: Boolean, theme: String) {
        // Set first because the night-dependent colors below read isNightMode.
        isNightMode = isNight
        themeName = theme
        // Accessing config throws if it has not been initialized yet
        config
        // Unknown theme names get the same color as "theme_green".
        primaryColor = when (theme) {
            "theme_orange" -> -31134
            "theme_purple" -> -1408804
            "theme_yellow" -> -13184
            "theme_green" -> -13387392
            "theme_red" -> -587166
            "theme_blue" -> -14319106
            else -> -13387392
        }
        primaryColorFaded = (primaryColor and 0x00FFFFFF) + ((0.3f * 255).roundToInt() shl 24)
        // Each channel is scaled by 0.75 and alpha is kept, e.g. a red of 200 becomes 150.0 before
        // rounding.
        val r = (Color.red(primaryColor) * 0.75f).roundToInt()
        val g = (Color.green(primaryColor) * 0.75f).roundToInt()
        val b = (Color.blue(primaryColor) * 0.75f).roundToInt()
        primaryColorDark = Color.argb(Color.alpha(primaryColor), r, g, b)

        backgroundColor = if (isNightMode) -14671580 else -1
        cardColor = if (isNightMode) -15526890 else -854535
        textPrimaryColor = if (isNightMode) -3355444 else -12828086
        textSecondaryColor = if (isNightMode) -7829368 else -10456966
        textTertiaryColor = if (isNightMode) -12303292 else -4406582
        // The shadow color is the same in day and night mode.
        shadowColor = 167772160
    }
}
