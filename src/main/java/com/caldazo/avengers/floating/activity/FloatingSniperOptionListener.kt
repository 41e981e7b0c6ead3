/*
 * Handles taps in the crosshair screen's two picker rows. Mode 0 makes the tapped RoundCheckView
 * the only checked color, saves its ring color and tints the sniper icon. Any other mode
 * highlights the tapped style tile, saves the style's position in sniperStyleIds and sets that
 * image on the sniper icon. Both modes then scroll their row so the picked item sits near the left
 * edge.
 */
package com.caldazo.avengers.floating.activity

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import app.sniper.SniperOverlay
import kotlin.math.roundToInt
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.RoundCheckView

class FloatingSniperOptionListener(private val activity: FloatingCrosshairActivity, private val mode: Int): View.OnClickListener{

    override fun onClick(v: View?) {

        when (mode) {
            0 -> {
                val view = v as RoundCheckView
                // Clearing every item before checking the tapped one leaves exactly one color
                // selected. Each child must be a RoundCheckView, or the cast throws.
                activity.topIconViews.forEach {
                    (it as RoundCheckView).setCheck(false)
                }

                view.setCheck(true)
                val prefs = AppPrefs.prefs
                val color = view.ringColor
                if (prefs != null) {
                    ViewUtils.putIntPref(prefs, "key_sniper_color", color)
                }

                SniperOverlay.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_icon).setFixedColor(color)
                // Scroll the row so the picked item stays in view, with a 32dp gap
                val target = Math.max(view.left - view.width - view.width/2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).roundToInt(), 0)
                activity.colorScrollView.smoothScrollTo(target, 0)

            }

            else -> {
                activity.bottomIconViews.forEach {
                    (it as ThemeRectRelativeLayout).setColorMode(0)
                }

                val layout = v as ThemeRectRelativeLayout
                val image = layout.getChildAt(0) as ThemeIcon
                // indexOf gives -1 when the image's resource id is not in sniperStyleIds, and that
                // -1 is the value that gets stored.
                val style = activity.sniperStyleIds.indexOf(image.getImageResId())
                // Color mode 1 marks the tapped tile, after every tile was reset to 0 above.
                layout.setColorMode(1)
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    ViewUtils.putIntPref(prefs, "key_sniper_style", style)
                }

                val styleId = image.getImageResId()
                SniperOverlay.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_icon).setImageResId(styleId)

                val target = Math.max(layout.left - layout.width - layout.width/2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).roundToInt(), 0)
                activity.styleScrollView.smoothScrollTo(target, 0)
            }
        }

    }
}
