/*
 * Builds a single floating overlay that shows CPU, battery and RAM readings and switches between a
 * compact circle layout and a wider rectangle layout when tapped. The init block inflates both
 * layouts once, wires each background to switch to the other, and gives the circle to the
 * FloatingView first. Each update method always writes its reading into the rectangle, but writes
 * into the circle only when its type matches currentType, which comes from preferences. show
 * places the view at a stored position and subscribes to screen changes, which trigger a full
 * refresh; destroy hides it and unsubscribes.
 */
package com.caldazo.avengers.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.Helper
import com.caldazo.walkr.theme.ThemeCirclePaddingView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectPaddingView
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.PrefUtil
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.util.ViewUtils.inflate
import com.caldazo.walkr.view.FloatingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.caldazo.avengers.R

@SuppressLint("StaticFieldLeak")
object FloatDesktopManager : ScreenMonitor.ScreenStateListener {

    /**
     * These are declared before the init block, so they already exist when init attaches them to
     * the two backgrounds; each one swaps the FloatingView content to the other layout.
     */
    private val toCircleListener = View.OnClickListener { switchToCircle(it) }
    private val toRectListener = View.OnClickListener { switchToRect(it) }

    private lateinit var floatingView: FloatingView
    /**
     * Holds the string returned by getFloatingType; a reading is copied into the circle only when
     * this equals that reading's type constant.
     */
    private var currentType: String
    private lateinit var circleContainer: View
    private lateinit var rectContainer: View

    private var cpuText: TextView
    private var batText: TextView
    private var ramText: TextView
    private var circlePercent: ThemeIcon
    private var circleDegree: ThemeIcon
    private var circleText: ThemeTextView
    private var circleBackground: ThemeCirclePaddingView
    private var rectBackground: ThemeRectPaddingView

    init {
        val context = MarvelApp.instance
        circleContainer = inflate(context, R.layout.float_view_circle)
        rectContainer = inflate(context, R.layout.float_view_rect)

        circleBackground = circleContainer.findViewById(R.id.float_circle_background)
        circleBackground.setOnClickListener(toRectListener)
        circleText = circleContainer.findViewById(R.id.float_circle_text)
        circleDegree = circleContainer.findViewById(R.id.float_circle_degree)
        circlePercent = circleContainer.findViewById(R.id.float_circle_percent)

        rectBackground = rectContainer.findViewById(R.id.float_rect)
        rectBackground.setOnClickListener(toCircleListener)
        cpuText = rectContainer.findViewById(R.id.text_cpu)
        batText = rectContainer.findViewById(R.id.text_bat)
        ramText = rectContainer.findViewById(R.id.text_ram)

        floatingView = FloatingView(context)
        // The circle layout is shown first every time this object initializes, whatever layout was
        // displayed before.
        floatingView.setContentView(circleContainer)
        floatingView.setMoveListener(PositionSaver())

        // This must be assigned before refreshAll, because every update method compares against
        // currentType to decide whether the circle shows its value.
        currentType = getFloatingType(context)

        applyTransparency()
        refreshAll()
    }

    fun destroy() {
        floatingView.hide()
        ScreenMonitor.removeListener(this)
    }

    fun show() {
        // With no stored position, the view starts at X 0 and 300 dp down, converted to pixels for
        // this display.
        val height = ViewUtils.dpToPx(300f, MarvelApp.instance.applicationContext)
        val posX = PrefUtil.getInt("FLOATING_DESKTOP_POS_X", 0)
        val posY = PrefUtil.getInt("FLOATING_DESKTOP_POS_Y", height)
        floatingView.setPosition(posX, posY)
        floatingView.show()
        ScreenMonitor.addListener(this)
    }

    private fun switchToCircle(view: View) {
        floatingView.setContentView(circleContainer)
    }

    private fun switchToRect(view: View) {
        floatingView.setContentView(rectContainer)
    }

    /**
     * Any screen event refreshes all three readings; isScreenOn is not consulted.
     */
    override fun onScreenChanged(isScreenOn: Boolean) {
        refreshAll()
    }

    fun refreshAll() {
        updateCpu()
        updateBattery()
        updateRam()
    }

    /**
     * When the preference has never been stored, the overlay counts as transparent.
     */
    fun isTransparent(): Boolean = PrefUtil.getBoolean("KEY_FLOATING_DESKTOP_TRANS", true)

    fun applyTransparency() {
        if (isTransparent()) {
            val transparentColor = ContextCompat.getColor(circleBackground.context, R.color.float_transparent)
            circleBackground.setFixedColor(transparentColor)
            rectBackground.setFixedColor(transparentColor)
        } else {
            circleBackground.setFixedColor(-1024)
            rectBackground.setFixedColor(-1024)
        }
    }

    // The default type depends on which app variant is running; a stored preference wins.
    fun getFloatingType(context: Context): String {
        // For example, the package "com.caldazo.hulk" with no stored preference yields
        // FLOATING_TYPE_BAT, while a stored FLOATING_TYPE_RAM overrides the default.
        val defaultType = when (context.packageName) {
            "com.caldazo.thor", "com.caldazo.hulk" -> "FLOATING_TYPE_BAT"
            "com.caldazo.hawkeye", "com.caldazo.captain" -> "FLOATING_TYPE_RAM"
            else -> "FLOATING_TYPE_CPU"
        }
        return PrefUtil.getString("KEY_FLOATING_DESKTOP_TYPE", defaultType)
    }

    fun updateFloatingType() {
        val type = getFloatingType(MarvelApp.instance.applicationContext)
        currentType = type
        // Only the reading for the new type is refreshed, so the circle changes at once. A type
        // string that matches none of the branches leaves the circle showing its previous value.
        when (type) {
            "FLOATING_TYPE_CPU" -> updateCpu()
            "FLOATING_TYPE_BAT" -> updateBattery()
            "FLOATING_TYPE_RAM" -> updateRam()
        }
    }

    fun updateCpu() {
        // The rate is read inside a coroutine on the main dispatcher, so the views change after
        // this call returns. updateBattery reads and writes synchronously instead.
        MarvelApp.instance.appScope.launch(context = Dispatchers.Main) {
            val rate = CpuInfoManager.instance.currentUsedCpuRate()
            val text = Helper.format(rate)
            cpuText.text = text
            if (currentType == "FLOATING_TYPE_CPU") {
                circleText.text = text
                circleDegree.visibility = View.VISIBLE
                circlePercent.visibility = View.GONE
            }
        }
    }

    fun updateBattery() {
        val batteryInfo = BatInfoManager.instance.getBatteryInfo()
        val text = Helper.format(batteryInfo.level)
        batText.text = text
        if (currentType == "FLOATING_TYPE_BAT") {
            circleText.text = text
            circleDegree.visibility = View.VISIBLE
            circlePercent.visibility = View.GONE
        }
    }

    fun updateRam() {
        MarvelApp.instance.appScope.launch(context = Dispatchers.Main) {
            val rate = MemInfoManager.instance.currentUsedRamRate()
            val text = rate.toString()
            ramText.text = text
            if (currentType == "FLOATING_TYPE_RAM") {
                circleText.text = text
                // RAM shows the percent icon instead of the degree icon, the reverse of CPU and
                // battery.
                circleDegree.visibility = View.GONE
                circlePercent.visibility = View.VISIBLE
            }
        }
    }

    // Stores the floating view position whenever it changes.
    private class PositionSaver : FloatingView.MoveListener {
        /**
         * These are the last coordinates seen, starting at 0, and a coordinate is written only
         * when it differs. For a first move to (10, 0), only the X key is written.
         */
        private var x: Int = 0
        private var y: Int = 0

        override fun onMoveStart() {}

        override fun onMove(newX: Int, newY: Int) {
            if (x != newX) {
                x = newX
                PrefUtil.putInt("FLOATING_DESKTOP_POS_X", newX)
            }
            if (y != newY) {
                y = newY
                PrefUtil.putInt("FLOATING_DESKTOP_POS_Y", newY)
            }
        }

        override fun onMoveEnd() {}
    }
}
