/*
 * Restores a floating crosshair overlay from saved settings and sets up the screen that edits it.
 * onCreate first applies the saved style, color, alpha, scale and position from AppPreferences to
 * SniperOverlay.floatingSniperView, refreshing it if it is on screen. Only then does it look up
 * this screen's controls and attach listeners. Changes from the style views, color views, switch
 * and sliders go to listener objects built with this activity or an integer code, so the activity
 * itself holds only the view lists and the drawable table. SniperOverlay.init must run before any
 * floatingSniperView access below.
 */
package com.caldazo.avengers.crosshair

import sniper.CrosshairClickListener
import sniper.SniperOverlay
import sniper.SniperSeekBarListener
import sniper.SniperSwitchListener
import config.AppPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.SeekBar
import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.view.RoundCheckView

class CrosshairDetailActivity : SwipeActivity() {

    lateinit var styleScrollView: HorizontalScrollView
    lateinit var colorScrollView: HorizontalScrollView
    lateinit var floatingSwitch: ThemeSwitch

    val styleViews = ArrayList<View>()
    val colorViews = ArrayList<View>()

    /**
     * Drawable ids for the crosshair styles, indexed by the saved "key_sniper_style" value;
     * onCreate fills it with 15 entries, the same count as styleViews.
     */
    val sniperIconResIds = ArrayList<Int>()

    /**
     * Built while the activity is constructed; each instance is shared by every view in its list,
     * and the integer is what tells the two listeners apart.
     */
    val styleClickListener = CrosshairClickListener(this, 0)
    val colorClickListener = CrosshairClickListener(this, 1)

    override fun getLayoutResId(): Int {
        return R.layout.activity_crosshair_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sniperIconResIds.add(R.drawable.bg_sniper)
        sniperIconResIds.add(R.drawable.ic_sniper_1)
        sniperIconResIds.add(R.drawable.ic_sniper_2)
        sniperIconResIds.add(R.drawable.ic_sniper_3)
        sniperIconResIds.add(R.drawable.ic_sniper_4)
        sniperIconResIds.add(R.drawable.ic_sniper_5)
        sniperIconResIds.add(R.drawable.ic_sniper_6)
        sniperIconResIds.add(R.drawable.ic_sniper_7)
        sniperIconResIds.add(R.drawable.ic_sniper_8)
        sniperIconResIds.add(R.drawable.ic_anime_1)
        sniperIconResIds.add(R.drawable.ic_anime_2)
        sniperIconResIds.add(R.drawable.ic_anime_3)
        sniperIconResIds.add(R.drawable.ic_anime_4)
        sniperIconResIds.add(R.drawable.ic_anime_5)
        sniperIconResIds.add(R.drawable.ic_anime_6)

        SniperOverlay.init(this)

        // A stored index outside 0 until the list size, for example 20 with 15 entries or -1,
        // falls back to 0, the first drawable, instead of throwing IndexOutOfBoundsException.
        var index = AppPreferences.prefs.getInt("key_sniper_style", 0)
        if (index >= sniperIconResIds.size || index < 0) {
            index = 0
        }
        val resId = sniperIconResIds[index]
        SniperOverlay.floatingSniperView.findViewById<ThemeIcon>(R.id.icon).setImageResId(resId)

        val color = AppPreferences.prefs.getInt("key_sniper_color", AppPreferences.getAppContext().resources.getColor(R.color.white))
        SniperOverlay.floatingSniperView.findViewById<ThemeIcon>(R.id.icon).setFixedColor(color)

        // Stored as a whole percentage: the default 85 becomes an alpha of 0.85.
        val alpha = AppPreferences.prefs.getInt("key_sniper_alpha", 85).toFloat() / 100
        SniperOverlay.floatingSniperView.alpha = alpha

        // Also a percentage: the default 200 gives a factor of 2.0, so both sides of the icon
        // become twice SniperOverlay.baseSize, truncated to whole pixels.
        val scaleSize = AppPreferences.prefs.getInt("key_sniper_scale", 200).toFloat() / 100
        SniperOverlay.floatingSniperView.findViewById<View>(R.id.icon).let {
            val params = it.layoutParams
            params.height = (SniperOverlay.baseSize * scaleSize).toInt()
            params.width = (SniperOverlay.baseSize * scaleSize).toInt()
            it.layoutParams = params
        }

        // calibration
        val incrementX = AppPreferences.prefs.getInt("key_increment_x", 0)
        val incrementY = AppPreferences.prefs.getInt("key_increment_y", 0)
        // incrementX always goes into the first argument and incrementY into the second, but the
        // bases depend on orientation: landscape uses sniperBaseX then sniperBaseY, and any other
        // orientation uses sniperBaseY then sniperBaseX.
        SniperOverlay.floatingSniperView.updateLocation(if (SniperOverlay.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperOverlay.sniperBaseX + incrementX else SniperOverlay.sniperBaseY + incrementX, if (SniperOverlay.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperOverlay.sniperBaseY + incrementY else SniperOverlay.sniperBaseX + incrementY)

        // refresh the sniper if it is showing
        if (SniperOverlay.isShowing()) {
            // Only an overlay already on screen needs refresh to pick up the values set above.
            SniperOverlay.floatingSniperView.refresh()
        }

        styleScrollView = findViewById(R.id.style_item_scrollview)
        colorScrollView = findViewById(R.id.color_item_scrollview)
        floatingSwitch = findViewById(R.id.floating_switch)
        // The checked state is set before the listener is attached, so restoring it does not reach
        // SniperSwitchListener.
        floatingSwitch.isChecked = SniperOverlay.isShowing()
        floatingSwitch.setOnCheckedChangeListener(SniperSwitchListener(this))

        styleViews.add(findViewById(R.id.style_1))
        styleViews.add(findViewById(R.id.style_2))
        styleViews.add(findViewById(R.id.style_3))
        styleViews.add(findViewById(R.id.style_4))
        styleViews.add(findViewById(R.id.style_5))
        styleViews.add(findViewById(R.id.style_6))
        styleViews.add(findViewById(R.id.style_7))
        styleViews.add(findViewById(R.id.style_8))
        styleViews.add(findViewById(R.id.style_9))
        styleViews.add(findViewById(R.id.style_10))
        styleViews.add(findViewById(R.id.style_11))
        styleViews.add(findViewById(R.id.style_12))
        styleViews.add(findViewById(R.id.style_13))
        styleViews.add(findViewById(R.id.style_14))
        styleViews.add(findViewById(R.id.style_15))
        // Each cast throws ClassCastException if the layout view with that id is not a
        // RoundCheckView.
        for (view in styleViews) {
            (view as RoundCheckView).setOnClickListener(styleClickListener)
        }

        colorViews.add(findViewById(R.id.color_white))
        colorViews.add(findViewById(R.id.color_black))
        colorViews.add(findViewById(R.id.color_blue))
        colorViews.add(findViewById(R.id.color_red))
        colorViews.add(findViewById(R.id.color_green))
        colorViews.add(findViewById(R.id.color_light_blue))
        colorViews.add(findViewById(R.id.color_purple))
        colorViews.add(findViewById(R.id.color_gray))
        colorViews.add(findViewById(R.id.color_orange))
        colorViews.add(findViewById(R.id.color_white_checked))
        colorViews.add(findViewById(R.id.color_black_checked))
        colorViews.add(findViewById(R.id.color_blue_checked))
        colorViews.add(findViewById(R.id.color_red_checked))
        colorViews.add(findViewById(R.id.color_green_checked))
        colorViews.add(findViewById(R.id.color_light_blue_checked))
        for (view in colorViews) {
            (view as ThemeRectRelativeLayout).setOnClickListener(colorClickListener)
        }

        // Uses the same keys and defaults as the overlay setup, so the sliders start at the values
        // already applied, with SeekBar clamping a value above its max. Progress is set before the
        // listeners are attached, so these assignments don't reach SniperSeekBarListener.
        findViewById<SeekBar>(R.id.setting_button_alpha).progress = AppPreferences.prefs.getInt("key_sniper_alpha", 85)
        findViewById<SeekBar>(R.id.setting_button_scale).progress = AppPreferences.prefs.getInt("key_sniper_scale", 200)

        findViewById<SeekBar>(R.id.setting_button_alpha).setOnSeekBarChangeListener(SniperSeekBarListener(0))
        findViewById<SeekBar>(R.id.setting_button_scale).setOnSeekBarChangeListener(SniperSeekBarListener(1))

    }
}
