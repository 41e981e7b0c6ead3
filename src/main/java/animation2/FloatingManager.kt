package animation2

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import app.presenter.AppPrefs
import common.DimenUtils
import com.caldazo.avengers.floating.window.FloatingView2
import com.caldazo.walkr.view.FloatingView
import kotlin.jvm.internal.Ref
import listener.FloatingMoveCallback

/**
 * Both maps are keyed by class. floatingWindows holds the registered windows (MarvelApp fills it);
 * viewsByClass uses the runtime class of the registered
 * FloatingView2, not the class passed in, so an entry there is what marks a window as showing.
 */
object FloatingManager {
    val floatingWindows = HashMap<Class<*>, FloatingView2>()
    val viewsByClass = HashMap<Class<*>, FloatingView>()

    fun dismiss(cls: Class<*>) {
        floatingWindows[cls]?.let { floatingView2 ->
            viewsByClass.remove(floatingView2::class.java)?.let { floatingView ->
                floatingView2.release()
                floatingView.removeFromWindow()
            }
        }
    }

    fun show(context: Context, cls: Class<*>, x: Int, y: Int) {
        // Does nothing for a class with no registered window, and returns early if a view for it
        // already exists.
        floatingWindows[cls]?.let { floatingView2 ->
            viewsByClass[floatingView2::class.java]?.let {
                return
            }

            val ref = Ref.ObjectRef<FloatingView>()
            val floatingView = FloatingView(context).apply {
                // The view is recorded before content is attached or added; the entry is dropped
                // again if the addView below fails.
                viewsByClass[floatingView2::class.java] = this
            }
            ref.element = floatingView

            floatingView.setContentView(floatingView2.createView(context))
            floatingView.setDraggable(true)
            floatingView.setIsClickable(true)
            // With the "_dock" preference on, the window keeps the default move behaviour;
            // otherwise movement direction is none.
            floatingView.setMoveDirection(
                if (AppPrefs.prefs?.getBoolean(floatingView2.title + "_dock", false) ?: false) FloatingView.MoveDirection.DIRECTION_DEFAULT
                else FloatingView.MoveDirection.DIRECTION_NONE
            )
            // The default offset is 120dp converted to pixels, e.g. 360 at density 3.0. It applies
            // when no "_x"/"_y" position is saved or prefs is null.
            val defaultX = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120F, Resources.getSystem().displayMetrics))
            val savedX = AppPrefs.prefs?.getInt(floatingView2.title + "_x", defaultX) ?: defaultX
            val defaultY = DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120F, Resources.getSystem().displayMetrics))
            val savedY = AppPrefs.prefs?.getInt(floatingView2.title + "_y", defaultY) ?: defaultY
            floatingView.setPosition(savedX, savedY)

            floatingView.moveListener = FloatingMoveCallback(ref, floatingView2)

            // A zero in either coordinate means "use the saved position"; only a non-zero pair
            // triggers the hidden attach and snap.
            if (x == 0 || y == 0) floatingView.addToWindow() else {
                try {
                    // Attach hidden at the given position, then snap to the edge
                    if (floatingView.parent == null) {
                        // These fields are set before addView so they are already in place when
                        // the view is attached.
                        floatingView.repositionPending = true
                        floatingView.savedX = x
                        floatingView.savedY = y
                        floatingView.contentView?.visibility = View.INVISIBLE
                        floatingView.windowManager.addView(floatingView, floatingView.windowParams)
                        floatingView.snapToEdge()
                    }
                } catch (e: Throwable) {
                    // A failure is logged and the map entry from above is removed, so a later
                    // show() can try again.
                    e.printStackTrace()
                    viewsByClass.remove(floatingView2::class.java)
                }
            }
        }
    }

    fun isShowing(cls: Class<*>): Boolean {
        return floatingWindows[cls]?.let { floatingView2 ->
            return viewsByClass[floatingView2::class.java] != null
        } ?: false
    }

    fun getContentView(cls: Class<*>): View? {
        getFloatingView(cls)?.let {
            return it.contentView
        }
        return null
    }

    fun findWindowView(cls: Class<*>): View? = getContentView(cls)

    fun getFloatingView(cls: Class<*>): FloatingView? {
        floatingWindows[cls]?.let { floatingView2 ->
            viewsByClass[floatingView2::class.java]?.let { floatingView ->
                return floatingView
            }
        }
        return null
    }
}
