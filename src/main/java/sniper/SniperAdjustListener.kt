/*
 * Handles the sniper overlay's size and transparency buttons. Each click reads a stored percent
 * from AppPrefs and steps it by 10 within fixed bounds. It then applies the result to
 * SniperOverlay.floatingSniperView, saves it back and shows the new percent in the host card's
 * label.
 */
package sniper

import android.view.View
import android.widget.TextView
import app.battery.CardPresenter
import app.presenter.AppPrefs
import app.sniper.SniperOverlay
import app.util.ViewUtils
import com.caldazo.avengers.R

/**
 * Each click moves one setting one step: kind 0/1 scale down/up, 2 alpha down, anything else
 * alpha up, as CardPresenter binds them to the minus and plus buttons.
 */
class SniperAdjustListener(private val overlayHost: CardPresenter, private val kind: Int) : View.OnClickListener {
    private fun adjustSniperAlpha(increase: Boolean) {
        val prefs = AppPrefs.prefs
        // Missing prefs give 85. The range is 30..100: for example 85 goes to 95, then to 100 by
        // clamping, and further increases return early.
        var alpha = prefs?.getInt("key_sniper_alpha", 85) ?: 85
        if (increase) {
            if (alpha >= 100) return
            alpha = (alpha + 10).coerceAtMost(100)
        } else {
            if (alpha <= 30) return
            alpha = (alpha - 10).coerceAtLeast(30)
        }
        // The percent becomes a 0..1 view alpha, so 70 gives 0.7f.
        val opacity = alpha.toFloat() / 100

        val octagonView = SniperOverlay.floatingSniperView
        octagonView.alpha = opacity

        // An early return above skips both the save and the label update, so nothing changes at a
        // bound.
        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "key_sniper_alpha", alpha) }
        val alphaText = overlayHost.view.findViewById<TextView>(R.id.sniper_bg_num)
        alphaText.text = "$alpha%"
    }

    private fun adjustSniperScale(increase: Boolean) {
        val prefs = AppPrefs.prefs
        // Missing prefs give 200, and the range is 50..300.
        var scale = prefs?.getInt("key_sniper_scale", 200) ?: 200
        if (increase) {
            if (scale >= 300) return
            scale = (scale + 10).coerceAtMost(300)
        } else {
            if (scale <= 50) return
            scale = (scale - 10).coerceAtLeast(50)
        }
        // This value is a size factor, not an opacity: 150 gives 1.5, so the base view becomes
        // ctrlMargin*1.5 pixels on each side.
        val opacity = scale.toFloat() / 100

        val octagonView = SniperOverlay.floatingSniperView
        val isOctagon = octagonView.findViewById<View>(R.id.base)
        val itemP = isOctagon.layoutParams
        itemP.height = (SniperOverlay.ctrlMargin * opacity).toInt()
        // Width copies the computed height so the base stays square.
        itemP.width = itemP.height
        isOctagon.layoutParams = itemP

        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "key_sniper_scale", scale) }
        val alphaText = overlayHost.view.findViewById<TextView>(R.id.sniper_size_num)
        alphaText.text = "$scale%"
    }

    override fun onClick(v: View) {
        // 0/1: scale down/up, 2/other: alpha down/up
        when (kind) {
            0 -> adjustSniperScale(false)
            1 -> adjustSniperScale(true)
            2 -> adjustSniperAlpha(false)
            else -> adjustSniperAlpha(true)
        }
    }
}
