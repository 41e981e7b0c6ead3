package app.sniper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import app.battery.ActionClickListener
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.view.FloatingView

/**
 * Only the application context is stored, so the singleton does not hold on to an activity.
 */
@SuppressLint("StaticFieldLeak")
/**
 * Floating crosshair overlay.
 *
 * [floatingSniperView]  — the crosshair view, placed at the screen centre.
 * [floatingCtrlView]    — the draggable control panel.
 */
object SniperOverlay {
    lateinit var windowManager: WindowManager
    lateinit var context: Context
    lateinit var floatingSniperView: FloatingView
    lateinit var floatingCtrlView: FloatingView
    var centerX = 0
    var centerY = 0
    var ctrlMargin = 0

    // ── lifecycle ─────────────────────────────────────────────────────────────

    /**
     * Takes the window manager and application context from [activity] and,
     * on the first call only, creates the two floating views.
     *
     * - [floatingSniperView]: crosshair view, not draggable, centred on the screen.
     * - [floatingCtrlView]: control panel, draggable, placed at the origin.
     */
    fun init(activity: Activity) {
        // This is refreshed on every call, but the views keep the context they were built with on
        // the first call.
        windowManager = activity.windowManager
        context = activity.applicationContext

        // centerX doubles as the created-once flag. It stays 0 until the first call stores half a
        // real screen width.
        if (centerX == 0) {
            val display = windowManager.defaultDisplay
            val dm = DisplayMetrics()
            display.getMetrics(dm)
            centerX = dm.widthPixels
            centerY = dm.heightPixels
            try {
                val realSize = Point()
                // getRealSize includes system bars. It is called reflectively, and any failure
                // silently keeps the getMetrics size, which may leave them out.
                Display::class.java.getMethod("getRealSize", Point::class.java)
                    .invoke(display, realSize)
                centerX = realSize.x
                centerY = realSize.y
            } catch (e: Exception) {
            }
            // The screen size is halved to get the centre, e.g. 1080 x 2400 gives 540, 1200.
            centerX /= 2
            centerY /= 2

            floatingSniperView = FloatingView(context)
            val sniperView = ViewUtils.inflateNamedView(context, R.layout.item_sniper_layout, null, "inflate(...)")
            floatingSniperView.setContentView(sniperView)
            floatingSniperView.setDraggable(false)
            floatingSniperView.setIsClickable(true)
            floatingSniperView.setMoveDirection(FloatingView.MoveDirection.DIRECTION_CENTER)
            floatingSniperView.setPosition(centerX, centerY)
            sniperView.findViewById<View>(R.id.sniper_icon).setOnClickListener(ActionClickListener(1))

            floatingCtrlView = FloatingView(context)
            val ctrlView = ViewUtils.inflateNamedView(context, R.layout.item_sniper_ctrl, null, "inflate(...)")
            floatingCtrlView.setContentView(ctrlView)
            floatingCtrlView.setDraggable(true)
            floatingSniperView.setIsClickable(true)
            floatingCtrlView.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
            floatingCtrlView.setPosition(0, 0)
            ctrlView.findViewById<View>(R.id.sniper_jumpshoot).setOnClickListener(ActionClickListener(2))

            ctrlMargin = ViewUtils.toPixelSize(1, 40)
        }
    }

    // ── view queries ──────────────────────────────────────────────────────────

    /** Whether [floatingSniperView] is currently attached to the window. */
    fun isAttached(): Boolean = floatingSniperView.parent != null

    // ── appearance ────────────────────────────────────────────────────────────

    /**
     * If [floatingSniperView] is not attached yet, adds it to the window and
     * tints the crosshair icon from the persisted preference.
     */
    fun updateIconColor() {
        // isAttached reads the lateinit floatingSniperView and throws until init has run. The
        // saved colour is applied only here, when the view is first added.
        if (!isAttached()) {
            floatingSniperView.addToWindow()
            val icon = floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_icon)
            val color = AppPrefs.context().resources.getColor(R.color.text_color_1)
            // text_color_1 is the fallback when no colour is saved or prefs is null.
            icon.setFixedColor(AppPrefs.prefs?.getInt("key_sniper_color", color) ?: color)
        }
    }

    // ── positioning ───────────────────────────────────────────────────────────

    /**
     * Move the crosshair horizontally by [step] pixels (positive = right).
     */
    fun moveHorizontal(step: Int) {
        // Both checks need init to have run first, since floatingSniperView is lateinit.
        if (isAttached()) {
            floatingSniperView.setPosition(floatingSniperView.originX + step, floatingSniperView.originY)
        }
        // The view is checked again after the move, so snapToEdge runs only while it is attached.
        if (isAttached()) {
            floatingSniperView.snapToEdge()
        }
    }

    /**
     * Move the crosshair vertically by [step] pixels (positive = down).
     */
    fun moveVertical(step: Int) {
        if (isAttached()) {
            floatingSniperView.setPosition(floatingSniperView.originX, floatingSniperView.originY + step)
        }
        if (isAttached()) {
            floatingSniperView.snapToEdge()
        }
    }
}
