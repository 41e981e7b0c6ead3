/*
 * Hosts an overlay window in a FrameLayout and keeps its top-left corner inside a rectangle
 * derived from the screen size. Touches are handled in dispatchTouchEvent. A press records the
 * finger's offset inside the view and signals dragHandler and clickHandler. Movement past an 8 dp
 * slop becomes a drag that feeds new targets to dragHandler. A release either animates the window
 * through animateTo to a clamped or edge position, or replays the touch as a click on the content.
 * snapToEdge rebuilds bounds from the screen size and orientation, clamps positionParams into
 * windowParams and pushes them with updateWindowLayout; it runs again on attach, size,
 * configuration and direction changes.
 */
package com.caldazo.walkr.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import app.callbacks.ActionRunnable
import app.util.ViewUtils
import animation2.PositionSaver
import com.caldazo.avengers.floating.window.FloatingView2
import listener.FloatingMoveCallback
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/*** * 悬浮窗 */
class FloatingView(context: Context) : FrameLayout(
    context, null, 0
) {
    /**
     * When set, animateTo and ACTION_DOWN cast it and use the FloatingView held in its viewRef
     * element, which need not be this instance.
     */
    var moveListener: FloatingMoveCallback? = null
    @JvmField
    var contentView: View? = null
    /**
     * Orientation at construction, at setPosition or at the last rotation; onConfigurationChanged
     * compares against it to decide whether to swap the origin and screen sizes, and snapToEdge
     * picks its bounds formula from it.
     */
    private var orientation: Int // 横竖屏
    /**
     * Position given to setPosition; DIRECTION_CENTER centres the view on it, and a rotation swaps
     * originX with originY.
     */
    var originX = 0 // 坐标
    var originY = 0
    /**
     * The layout actually sent to the WindowManager; getLayoutParams and floatingLayoutParams both
     * return this same object.
     */
    val windowParams: WindowManager.LayoutParams
    /**
     * Only x and y are used: the requested position, before snapToEdge clamps it into
     * windowParams.
     */
    val positionParams = WindowManager.LayoutParams()
    val windowManager: WindowManager
    /**
     * Filled by updateScreenSize; in portrait snapToEdge takes its width and height, while
     * landscape uses the real size in screenWidth and screenHeight.
     */
    val displayMetrics = DisplayMetrics()
    /**
     * Read once in init and used as the top of bounds in portrait, so snapping keeps the window
     * below the status bar.
     */
    private val statusBarHeight: Int
    /**
     * Both handlers are built with a WeakReference to this view; message what=1 goes to the drag
     * handler, what=0 to the click handler, and onDetachedFromWindow clears both queues.
     */
    private val dragHandler = FloatingViewHandler(WeakReference(this))
    private val clickHandler = FloatingViewClickHandler(WeakReference(this))
    /**
     * When false, no drag starts and no what=1 message is sent, but taps still produce clicks if
     * the view is clickable.
     */
    var isDraggable = true
        private set
    fun setDraggable(draggable: Boolean) { isDraggable = draggable }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Allowed range for the window's top-left corner: left and top are minimums, right and bottom
     * are the screen size minus the view size. It stays empty until snapToEdge first runs with a
     * nonzero view size.
     */
    val bounds = Rect()

    // 屏幕宽度
    private var screenWidth: Int
    /**
     * Together with screenWidth, this is the real display size from getRealSize when that
     * reflective call succeeds, and otherwise the DisplayMetrics size.
     */
    private var screenHeight: Int
    /**
     * Selects where snapToEdge and a drag release place the window; DIRECTION_CENTER also
     * suppresses the drag message on press.
     */
    private var moveDirection = MoveDirection.DIRECTION_DEFAULT

    /**
     * Latest raw screen coordinates of the touch, updated on every event before the action is
     * examined.
     */
    private var rawX = 0f

    private var rawY = 0f
    /**
     * Touch position inside the view at ACTION_DOWN. Subtracting it from the raw position gives
     * the window corner for the current finger position; e.g. raw 500 with offset 40 gives 460.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    /**
     * Last PositionSaver posted on this view's handler, kept so a later animateTo that refers to
     * this view can remove it before posting another.
     */
    private var pendingSaver: Runnable? = null
    /**
     * When set, the next full snapToEdge animates from savedX and savedY to the snapped point
     * instead of jumping there, and clears the flag.
     */
    var repositionPending = false
    var savedX = 0
    var savedY = 0

    /**
     * 获取 x 坐标，按下 x 坐标减去 touch x 坐标
     *
     * @return int 结果
     */
    private fun getXByTouch(): Int {
        return (rawX - touchOffsetX).toInt()
    }

    /**
     * 获取 y 坐标，按下 y 坐标减去 touch y 坐标
     *
     * @return int 结果
     */
    private fun getYByTouch(): Int {
        return (rawY - touchOffsetY).toInt()
    }

    /**
     * Detaches only while attached; any error from the window manager is printed and swallowed, so
     * the caller gets no signal.
     */
    fun removeFromWindow() {
        try {
            if (parent != null) {
                windowManager.removeView(this)
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    fun updateScreenSize() {
        // The metrics size is taken first; the reflective getRealSize call then overrides it, and
        // if that call throws, the metrics size remains.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        try {
            val point = Point()
            // 获取此显示器的真实大小，包括装饰窗口要求的任何额外空间。
            Display::class.java.getMethod("getRealSize", Point::class.java)
                .invoke(windowManager.defaultDisplay, point)
            screenWidth = point.x
            screenHeight = point.y
        } catch (ignored: Exception) {
        }
    }

    /** 动画移动到某个坐标 */
    fun animateTo(fromX: Int, fromY: Int, targetX: Int, targetY: Int) {
        // The parameters are shadowed so the targets can be clamped into bounds; the start point
        // is not clamped. With bounds 0..980, a target x of 1100 becomes 980 and -30 becomes 0.
        var targetX = targetX
        var targetY = targetY
        if (bounds.left > targetX) targetX = bounds.left
        if (targetX > bounds.right) targetX = bounds.right
        if (bounds.top > targetY) targetY = bounds.top
        if (targetY > bounds.bottom) targetY = bounds.bottom
        // The animator runs from 0 to 100 over 800 ms, and FloatingViewAnimationListener receives
        // the start point and the clamped end point.
        animator = ValueAnimator.ofFloat(0F, 100F)
        animator!!.addUpdateListener(
            FloatingViewAnimationListener(
                this,
                fromX,
                targetX,
                fromY,
                targetY
            )
        )
        animator!!.duration = 800
        animator!!.start()
        // Resets the press state, so a later move must again pass the slop before it counts as a
        // drag.
        touchOffsetY = 0f
        touchOffsetX = touchOffsetY
        downRawY = 0f
        downRawX = downRawY
        inDrag = false
        // moveListener must be a FloatingMoveCallback or the cast throws. The earlier pending save
        // on that view's handler is cleared before saving the target 1000 ms later, so a burst of
        // animations saves only the last position.
        if (moveListener != null) {
            val callback = moveListener as FloatingMoveCallback
            val viewRef = callback.viewRef as Ref.ObjectRef<*>
            val target = viewRef.element as FloatingView
            target.pendingSaver?.let { target.handler.removeCallbacks(it) }
            val saver = PositionSaver(callback.floatingWindow as FloatingView2, targetX, targetY)
            target.pendingSaver = saver
            target.handler.postDelayed(
                saver,
                1000
            )
        }
    }

    /**
     * Down time of the tracked gesture; MOVE, UP and CANCEL events whose downTime differs are
     * ignored, which filters out events from any other gesture.
     */
    private var downTime = INITIAL_FLAG.toLong()
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Becomes true once a move passes the 8 dp slop while the view is draggable; on release it
     * decides between animating and clicking.
     */
    private var inDrag = false
    /**
     * Read and cleared on UP and CANCEL, where true suppresses the click; a move during a drag
     * also clears it.
     */
    var pendingLongPress = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // An invisible view swallows every event, so nothing behind it reacts.
        if (visibility != VISIBLE) {
            return true
        }
        // A view that is neither draggable nor clickable still consumes events but does nothing
        // with them.
        if (!isDraggable && !clickable) {
            return true
        }
        rawX = ev.rawX
        rawY = ev.rawY

        val clickHandler: Handler = this.clickHandler
        val dragHandler: FloatingViewHandler = this@FloatingView.dragHandler

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new press stops any running snap animation, so the window follows the finger
                // from wherever the animation left it.
                if (animator != null && animator!!.isStarted) {
                    animator!!.cancel()
                }
                downRawX = rawX
                downRawY = rawY
                touchOffsetX = ev.x
                touchOffsetY = ev.y
                inDrag = false
                // Seeds the drag target with the current window corner. Any earlier what=1 message
                // is dropped, and a new one with arg1=1 is sent unless the direction is
                // DIRECTION_CENTER.
                dragHandler.targetX = getXByTouch()
                dragHandler.targetY = getYByTouch()
                dragHandler.removeMessages(1)
                if (isDraggable) {
                    if (moveDirection != MoveDirection.DIRECTION_CENTER) {
                        val message2 = Message.obtain()
                        message2.what = 1
                        message2.arg1 = 1
                        dragHandler.sendMessage(message2)
                    }
                }
                // Restarts the click handler's 1000 ms timer for message 0; UP, CANCEL and any
                // move during a drag remove it before it fires.
                clickHandler.removeMessages(0)
                clickHandler.sendEmptyMessageDelayed(0, 1000)
                downTime = ev.downTime
                // Restores full alpha on the content of the view held by the listener's viewRef.
                if (moveListener != null) {
                    val callback = moveListener as FloatingMoveCallback
                    val floatingView = (callback.viewRef as Ref.ObjectRef<*>).element as FloatingView
                    floatingView.contentView?.alpha = 1f
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Once dragging, the pending click message is cancelled and pendingLongPress is
                // cleared.
                if (inDrag) {
                    pendingLongPress = false
                    clickHandler.removeMessages(0)
                }
                if (downTime != ev.downTime) {
                    return true
                }
                // 8 dp measured in system display metrics; at density 2.75 this is 22 px, and
                // moves within 22 px of the press on both axes are ignored until a drag starts.
                val threshold = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f,
                    Resources.getSystem().displayMetrics
                )
                if (!inDrag && abs((rawX - downRawX)) < threshold && abs((rawY - downRawY)) < threshold) {
                    return true
                }
                // If the view is not draggable, moves past the slop leave inDrag false, so the
                // release still clicks.
                if (isDraggable) {
                    inDrag = true
                    dragHandler.targetX = getXByTouch()
                    dragHandler.targetY = getYByTouch()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Captured before clearing, so the release knows whether a long press already took
                // the gesture.
                val wasPendingLongPress = pendingLongPress
                pendingLongPress = false
                clickHandler.removeMessages(0)
                if (downTime != ev.downTime) {
                    return true
                }
                dragHandler.removeMessages(1)
                if (inDrag) {
                    // Clamps the finger-derived corner into bounds: start at the minimum, raise it
                    // to the finger position, then cap it at the maximum. With left 0 and right
                    // 980, finger x 1020 gives 980 and -15 gives 0.
                    var translateX = bounds.left
                    if (translateX < getXByTouch()) translateX = getXByTouch()
                    if (translateX > bounds.right) translateX = bounds.right
                    var translateY = bounds.top
                    if (translateY < getYByTouch()) translateY = getYByTouch()
                    if (translateY > bounds.bottom) translateY = bounds.bottom
                    val targetX: Int
                    val targetY: Int
                    when (moveDirection) {
                        MoveDirection.DIRECTION_TOP -> {
                            targetX = translateX
                            targetY = bounds.top
                        }

                        MoveDirection.DIRECTION_LEFT -> {
                            targetX = bounds.left
                            targetY = translateY
                        }

                        MoveDirection.DIRECTION_RIGHT -> {
                            targetX = bounds.right
                            targetY = translateY
                        }

                        // Snaps to the nearer side. With screenWidth 1080 and width 100 the
                        // midpoint is 490, so x 500 goes right and x 490 goes left.
                        MoveDirection.DIRECTION_DEFAULT -> {
                            targetX = if (translateX > (screenWidth - width) / 2) {
                                bounds.right
                            } else {
                                bounds.left
                            }
                            targetY = translateY
                        }

                        else -> {
                            // DIRECTION_CENTER and DIRECTION_NONE land where released, within
                            // bounds.
                            targetX = translateX
                            targetY = translateY
                        }
                    }
                    // The animation starts from the clamped point, not from the raw finger
                    // position.
                    animateTo(translateX, translateY, targetX, targetY)
                } else {
                    if (!wasPendingLongPress) {
                        // A press that never became a drag is replayed as a click at the raw
                        // screen point, searched through the content tree.
                        dispatchClickAt(contentView, ev.rawX, ev.rawY)
                    }
                }
            }
        }
        // Every event is consumed, so children never receive touches directly; they get clicks
        // only through dispatchClickAt.
        return true
    }

    /**
     * This class's own flag, set only by setIsClickable, which also toggles FLAG_NOT_TOUCHABLE on
     * the window.
     */
    private var clickable = false

    /**
     * @param x x坐标
     * @param y y坐标
     */
    fun setPosition(x: Int, y: Int) {
        // Records the orientation so a later rotation can tell whether to swap the origin. The
        // position only takes effect at the next snapToEdge, which this method does not call.
        orientation = context.resources.configuration.orientation
        originX = x
        originY = y
        positionParams.x = x
        positionParams.y = y
    }

    val floatingLayoutParams: WindowManager.LayoutParams
        get() = windowParams

    /**
     * Adds the view with windowParams only when it is not attached, then snaps at once. If width
     * or height is still 0 at that point, the content stays hidden until onSizeChanged snaps
     * again.
     */
    fun addToWindow() {
        try {
            if (parent == null) {
                windowManager.addView(this, windowParams)
                snapToEdge()
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Does nothing while detached, so edits to windowParams made before attaching take effect at
     * addView.
     */
    fun updateWindowLayout() {
        try {
            if (parent != null) {
                windowManager.updateViewLayout(this, windowParams)
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    /** 靠边吸附 */
    fun snapToEdge() {
        // Without a size, bounds cannot be computed; the content is hidden until onSizeChanged
        // calls back here.
        if (width == 0 || height == 0) {
            contentView?.visibility = INVISIBLE
            return
        }
        // While an animation is running, all pending mainHandler callbacks are dropped and
        // ActionRunnable(4, this) is posted after 50 ms.
        if (animator != null && animator!!.isStarted) {
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed(ActionRunnable(4, this), 50)
            return
        }
        val w = width
        val h = height
        // Portrait uses the metrics size with the status bar as the top limit; landscape uses the
        // real size from the very top. Metrics of 1080x2340, a view of 100x100 and a status bar of
        // 66 give bounds 0, 66, 980, 2240.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val widthPixels = displayMetrics.widthPixels - w
            val heightPixels = displayMetrics.heightPixels - h
            bounds[0, statusBarHeight, widthPixels] = heightPixels
        } else {
            val widthPixels = screenWidth - w
            val heightPixels = screenHeight - h
            bounds[0, 0, widthPixels] = heightPixels
        }
        when (moveDirection) {
            MoveDirection.DIRECTION_LEFT -> {
                windowParams.x = bounds.left
                windowParams.y = min(bounds.bottom, max(bounds.top, positionParams.y))
            }

            MoveDirection.DIRECTION_RIGHT -> {
                windowParams.x = bounds.right
                windowParams.y = min(bounds.bottom, max(bounds.top, positionParams.y))
            }

            MoveDirection.DIRECTION_DEFAULT -> {
                if (positionParams.x > (screenWidth - w) / 2) {
                    windowParams.x = bounds.right
                } else {
                    windowParams.x = bounds.left
                }
                windowParams.y = min(bounds.bottom, max(bounds.top, positionParams.y))
            }

            MoveDirection.DIRECTION_TOP -> {
                windowParams.x = min(bounds.right, max(bounds.left, positionParams.x))
                windowParams.y = bounds.top
            }

            // Centring ignores both bounds and positionParams, so this position is not clamped.
            MoveDirection.DIRECTION_CENTER -> {
                windowParams.x = originX - w / 2
                windowParams.y = originY - h / 2
            }

            MoveDirection.DIRECTION_NONE -> {
                windowParams.x = min(bounds.right, max(bounds.left, positionParams.x))
                windowParams.y = min(bounds.bottom, max(bounds.top, positionParams.y))
            }
        }
        // A pending reposition animates from savedX and savedY to the computed point; otherwise
        // the content is shown and the layout is applied at once.
        if (repositionPending) {
            repositionPending = false
            animateTo(savedX, savedY, windowParams.x, windowParams.y)
        } else {
            contentView?.visibility = VISIBLE
            this.updateWindowLayout()
        }
    }

    /**
     * On a rotation, the stored origin and screen sizes are swapped before the real size is read
     * again; snapToEdge runs on every configuration change, whether or not the device rotated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation
            val old = originX
            originX = originY
            originY = old
            val orientationTemp = screenWidth
            screenWidth = screenHeight
            screenHeight = orientationTemp
            updateScreenSize()
        }
        this.snapToEdge()
    }

    /**
     * Current snap animation. A new press cancels it, snapToEdge postpones itself while it is
     * started, and detaching cancels it and removes its listeners.
     */
    var animator: ValueAnimator? = null
    /**
     * On API 30 and later, reads the status bar inset from the current window metrics. On older
     * APIs, or when that inset is 0, it falls back to 24 dp converted to pixels through ViewUtils.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            result = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
                .windowInsets.getInsets(WindowInsets.Type.statusBars()).top
        }
        if (result <= 0) {
            result = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        }
        return result
    }

    /**
     * Cancels the animation and clears all three handlers, so no queued callback runs against a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
            animator!!.cancel()
        }
        animator = null
        mainHandler.removeCallbacksAndMessages(null)
        dragHandler.removeCallbacksAndMessages(null)
        clickHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Every size change snaps again; this is how the first real size after addToWindow gets
     * applied.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.snapToEdge()
    }

    /**
     * Replaces any previous child. contentView is the root that dispatchClickAt searches and the
     * view that snapToEdge hides or shows.
     */
    fun setContentView(view: View) {
        this.removeAllViews()
        this.addView(view)
        contentView = view
    }

    /**
     * FLAG_NOT_TOUCHABLE is cleared when clickable and set otherwise; the change reaches the
     * window only while the view is attached.
     */
    fun setIsClickable(clickable: Boolean) {
        this.clickable = clickable
        if (clickable) {
            windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        } else {
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        }
        this.updateWindowLayout()
    }

    /**
     * Snaps again only when the direction actually changes.
     */
    fun setMoveDirection(direction: MoveDirection) {
        if (moveDirection != direction) {
            moveDirection = direction
            this.snapToEdge()
        }
    }

    override fun getLayoutParams(): WindowManager.LayoutParams {
        return windowParams
    }

    /**
     * Runs after the property initializers above, so the handlers, displayMetrics and
     * positionParams already exist; windowManager must be assigned before updateScreenSize reads
     * it.
     */
    init {
        orientation = this.context.resources.configuration.orientation
        windowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        statusBarHeight = getStatusBarHeight()
        screenWidth = 0
        screenHeight = 0
        updateScreenSize()
        windowParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Overlay window type on API 26 and later, system alert before that; both require the
            // overlay permission.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            // Not focusable and not touch-modal, so keys and touches outside the window reach
            // whatever lies behind it; the layout flags let the window extend past the screen
            // limits and decor.
            flags = (WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            format = PixelFormat.TRANSLUCENT
            // Top-left gravity makes windowParams.x and y the window's top-left corner in screen
            // pixels, matching bounds.
            gravity = Gravity.START or Gravity.TOP
        }
    }

    /**
     * CENTER centres on the origin, DEFAULT snaps to the nearer side, LEFT, RIGHT and TOP pin the
     * window to that edge, and NONE only clamps.
     */
    enum class MoveDirection {
        DIRECTION_CENTER, DIRECTION_DEFAULT, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_TOP, DIRECTION_NONE
    }

    companion object {
        /**
         * Starting downTime before any press has been seen.
         */
        const val INITIAL_FLAG = 0

        /**
         * 判断给定的 x, y 是否落在 view 内
         */
        @JvmStatic
        fun isPointInView(view: View, x: Int, y: Int): Boolean {
            // Uses the on-screen location and measured size with inclusive edges. A view at
            // 100,200 sized 50x40 accepts x from 100 to 150 and y from 200 to 240.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val viewX = location[0]
            val viewY = location[1]
            val right = viewX + view.measuredWidth
            val bottom = viewY + view.measuredHeight

            return (y in viewY..bottom) && (x in viewX..right)
        }

        /**
         * 递归：在 view 内进行点击分发
         * 如果当前 view 是个 ViewGroup，继续往下找子 View
         */
        @JvmStatic
        fun dispatchClickAt(view: View?, x: Float, y: Float) {
            // 当前 View 包含点击坐标、可见且可点击时，直接执行点击并结束
            if (view != null && isPointInView(view, x.toInt(), y.toInt()) && view.visibility == VISIBLE && view.performClick()) {
                return
            }

            // A view that did not take the click goes deeper only if it is a ViewGroup; a null
            // view also stops here.
            if (view !is ViewGroup) {
                return
            }
            // Each child under the point gets performClick in index order, and the loop continues
            // after a child has handled it.
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                // 如果子 View 不可点击且是个 ViewGroup，继续递归深入
                if (isPointInView(child, x.toInt(), y.toInt()) && !child.performClick() && child is ViewGroup) {
                    for (j in 0 until child.childCount) {
                        dispatchClickAt(child.getChildAt(j), x, y)
                    }
                }
            }
        }
    }
}
