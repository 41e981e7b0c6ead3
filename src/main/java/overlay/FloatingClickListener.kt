/*
 * One listener per option button on the floating window's detail screen, told apart by mode. A
 * size or colour pick is stored under the window's key first, and then the screen is told to mark
 * the pick. Every mode outside 0 to 10 opens the overlay permission setting.
 */
package overlay

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.presenter.AppPrefs
import com.caldazo.avengers.floating.FloatingDetailActivity

/**
 * Modes 0 to 4 pick the size (small, normal, large, x-large, xx-large), 5 to 10 the colour
 * (black, white, green, blue, yellow, purple), both stored under the window's key; 11 opens the
 * system setting that lets the app draw over other apps.
 */
class FloatingClickListener(private val activity: FloatingDetailActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val key = activity.getFloatingModel().key
        when (mode) {
            in 0..4 -> {
                // mode indexes SIZES directly; for example, mode 2 gives floating_size_large.
                val size = SIZES[mode]
                AppPrefs.setSize(key, size)
                activity.selectSize(size)
            }
            in 5..10 -> {
                // The mode is shifted down by 5 to index COLORS; for example, mode 7 gives
                // color_green.
                val color = COLORS[mode - 5]
                AppPrefs.setColor(key, color)
                activity.selectColor(color)
            }
            else -> {
                try {
                    // Any failure to open the setting, such as no screen for that intent, is
                    // printed and otherwise ignored.
                    activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private val SIZES = arrayOf("floating_size_small", "floating_size_normal", "floating_size_large", "floating_size_x_large", "floating_size_xx_large")
        private val COLORS = arrayOf("color_black", "color_white", "color_green", "color_blue", "color_yellow", "color_purple")
    }
}
