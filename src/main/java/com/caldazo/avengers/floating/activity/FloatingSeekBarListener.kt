/*
 * Applies seek-bar changes to the sniper overlay immediately and saves them. Mode 0 treats
 * progress as opacity; any other mode treats it as a size scale for the base image. Changes are
 * applied and saved whether or not they came from the user, and the start and stop tracking
 * callbacks do nothing.
 */
package com.caldazo.avengers.floating.activity

import android.view.View
import android.widget.SeekBar
import app.sniper.SniperOverlay
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R

class FloatingSeekBarListener(private val mode: Int): SeekBar.OnSeekBarChangeListener{

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        when (mode) {
            0 -> {
                // Progress is read as a percentage, for example 45 gives alpha 0.45.
                val alpha = progress.toFloat() / 100
                SniperOverlay.floatingSniperView.alpha = alpha
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    ViewUtils.putIntPref(prefs, "key_sniper_alpha", progress)
                }
                return
            }
            else -> {
                val scale = progress.toFloat() / 100
                val image = SniperOverlay.floatingSniperView.findViewById<View>(R.id.base)
                val params = image.layoutParams
                // Both sides use ctrlMargin times scale, truncated toward zero, so the image stays
                // square. For example, ctrlMargin 200 and progress 150 give 300 px.
                params.height = (SniperOverlay.ctrlMargin * scale).toInt()
                params.width = (SniperOverlay.ctrlMargin * scale).toInt()
                image.layoutParams = params
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    ViewUtils.putIntPref(prefs, "key_sniper_scale", progress)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (mode) {
            0 ->{}
            else-> {}
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (mode) {
            0 ->{}
            else-> {}
        }
    }
}
