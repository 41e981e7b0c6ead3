package com.caldazo.avengers.floating.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.SeekBar
import app.presenter.AppPrefs
import app.sniper.SniperOverlay
import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.view.RoundCheckView

/**
 * Settings screen for the crosshair overlay: style, color, alpha, scale, position and on/off.
 * Every value comes from AppPrefs and is applied to SniperOverlay.floatingSniperView.
 */
class FloatingCrosshairActivity : SwipeActivity() {
    lateinit var floatingSwitch: ThemeSwitch
    lateinit var styleScrollView: HorizontalScrollView
    lateinit var colorScrollView: HorizontalScrollView
    val topIconViews = ArrayList<View>()
    val bottomIconViews = ArrayList<View>()

    /**
     * The second argument tells the shared listener type which row fired it: 0 for topIconViews, 1
     * for bottomIconViews.
     */
    val topClickListener = FloatingSniperOptionListener(this, 0)
    val bottomClickListener = FloatingSniperOptionListener(this, 1)

    override fun getBodyLayoutId(): Int = R.layout.layout_floating_crosshair

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Order matters: "key_sniper_style" is saved as an index into this list, so reordering or
        // inserting entries changes which drawable a saved value selects. The list has 15 entries,
        // one for each top icon.
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_sls)
        sniperStyleIds.add(R.drawable.floating_sniper_style_1)
        sniperStyleIds.add(R.drawable.floating_sniper_style_2)
        sniperStyleIds.add(R.drawable.floating_sniper_style_3)
        sniperStyleIds.add(R.drawable.floating_sniper_style_4)
        sniperStyleIds.add(R.drawable.floating_sniper_style_5)
        sniperStyleIds.add(R.drawable.floating_sniper_style_6)
        sniperStyleIds.add(R.drawable.floating_sniper_style_7)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_acog)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_cross_1)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_cross_2)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_cross_3)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_cross_4)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_cross_5)
        sniperStyleIds.add(R.drawable.floating_sniper_super_scope_cross_6)

        // Must run before any floatingSniperView access below.
        SniperOverlay.init(this)

        // Fall back to the first style when the saved index is out of range
        val savedStyle = AppPrefs.prefs?.getInt("key_sniper_style", 0) ?: 0
        val savedDrawableId = if (savedStyle < sniperStyleIds.size && savedStyle >= 0) {
            sniperStyleIds[savedStyle]
        } else {
            sniperStyleIds[0]
        }
        SniperOverlay.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_icon).setImageResId(savedDrawableId)

        // Red is used only when no color has been saved.
        val defaultColor = AppPrefs.context().resources.getColor(R.color.red)
        val savedColor = AppPrefs.prefs?.getInt("key_sniper_color", defaultColor) ?: defaultColor
        SniperOverlay.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_icon).setFixedColor(savedColor)

        // Alpha is stored as an integer percent. The default 85 gives view alpha 0.85.
        val savedAlpha = AppPrefs.prefs?.getInt("key_sniper_alpha", (0.85 * 100).toInt()) ?: (0.85 * 100).toInt()
        SniperOverlay.floatingSniperView.alpha = savedAlpha / 100f

        // Scale is also a percent. The default 200 makes the icon twice ctrlMargin, e.g.
        // ctrlMargin 60 gives a 120 x 120 icon.
        val savedScale = AppPrefs.prefs?.getInt("key_sniper_scale", (2.0 * 100).toInt()) ?: (2.0 * 100).toInt()
        val scaledSize = (SniperOverlay.ctrlMargin * (savedScale / 100f)).toInt()
        val iconImage = SniperOverlay.floatingSniperView.findViewById<View>(R.id.base)
        val params = iconImage.layoutParams
        params.width = scaledSize
        params.height = scaledSize
        // Reassigning layoutParams makes the view request a new layout with the changed size.
        iconImage.layoutParams = params

        val incrementX = AppPrefs.prefs?.getInt("key_increment_x", 0) ?: 0
        val incrementY = AppPrefs.prefs?.getInt("key_increment_y", 0) ?: 0
        // In landscape, centerY supplies x and centerX supplies y. The saved increments are added
        // unchanged in both orientations.
        SniperOverlay.floatingSniperView.setPosition(
            if (SniperOverlay.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                SniperOverlay.centerY + incrementX
            } else {
                SniperOverlay.centerX + incrementX
            },
            if (SniperOverlay.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                SniperOverlay.centerX + incrementY
            } else {
                SniperOverlay.centerY + incrementY
            },
        )
        // Snapping happens only while the overlay is attached.
        if (SniperOverlay.isAttached()) {
            SniperOverlay.floatingSniperView.snapToEdge()
        }

        styleScrollView = findViewById(R.id.style_scrollview)
        colorScrollView = findViewById(R.id.color_scrollview)
        floatingSwitch = findViewById(R.id.switcher)
        // The switch mirrors the overlay's current attach state rather than a saved preference.
        floatingSwitch.setChecked(SniperOverlay.isAttached())
        floatingSwitch.setOnCheckedChangeListener(FloatingCrosshairSwitchListener(this))

        // Fifteen views, the same count as sniperStyleIds. The cast in the loop throws
        // ClassCastException if the layout uses another view type.
        topIconViews.add(findViewById<View>(R.id.icon1))
        topIconViews.add(findViewById<View>(R.id.icon2))
        topIconViews.add(findViewById<View>(R.id.icon3))
        topIconViews.add(findViewById<View>(R.id.icon4))
        topIconViews.add(findViewById<View>(R.id.icon5))
        topIconViews.add(findViewById<View>(R.id.icon6))
        topIconViews.add(findViewById<View>(R.id.icon7))
        topIconViews.add(findViewById<View>(R.id.icon8))
        topIconViews.add(findViewById<View>(R.id.icon9))
        topIconViews.add(findViewById<View>(R.id.icon10))
        topIconViews.add(findViewById<View>(R.id.icon11))
        topIconViews.add(findViewById<View>(R.id.icon12))
        topIconViews.add(findViewById<View>(R.id.icon13))
        topIconViews.add(findViewById<View>(R.id.icon14))
        topIconViews.add(findViewById<View>(R.id.icon15))

        for (icon in topIconViews) {
            (icon as RoundCheckView).setOnClickListener(topClickListener)
        }

        bottomIconViews.add(findViewById<View>(R.id.icon_bg1))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg2))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg3))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg4))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg5))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg6))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg7))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg8))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg9))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg10))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg11))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg12))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg13))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg14))
        bottomIconViews.add(findViewById<View>(R.id.icon_bg15))

        for (icon in bottomIconViews) {
            (icon as ThemeRectRelativeLayout).setOnClickListener(bottomClickListener)
        }

        val seekbarAlpha = findViewById<SeekBar>(R.id.seekbar_alpha)
        // Same keys and defaults as above, so the sliders match what the overlay was given on
        // first run.
        seekbarAlpha.progress = AppPrefs.prefs?.getInt("key_sniper_alpha", (0.85 * 100).toInt()) ?: (0.85 * 100).toInt()
        val seekbarScale = findViewById<SeekBar>(R.id.seekbar_scale)
        seekbarScale.progress = AppPrefs.prefs?.getInt("key_sniper_scale", (2.0 * 100).toInt()) ?: (2.0 * 100).toInt()
        // 0 selects the alpha slider's handling and 1 the scale slider's.
        seekbarAlpha.setOnSeekBarChangeListener(FloatingSeekBarListener(0))
        seekbarScale.setOnSeekBarChangeListener(FloatingSeekBarListener(1))
    }

    /**
     * This property is declared after onCreate, but it is initialized at construction and so is
     * empty and ready before onCreate fills it.
     */
    val sniperStyleIds = ArrayList<Int>()
}
