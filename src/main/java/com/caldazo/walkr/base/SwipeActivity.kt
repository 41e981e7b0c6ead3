/*
 * Builds the card in code during onCreate. A SwipeTouchLayout fills the content container and
 * holds a ThemeRectRelativeLayout, pushed down by the top margin, with a back icon at its top
 * start and a body frame below. The body always holds the list and, when given, an inflated
 * layout. After the subclass hooks run, a 300 ms ValueAnimator from 0 to 1 drives the entry
 * through SwipeAnimatorUpdateListener and SwipeAnimatorEndListener. animateClose runs the same
 * update listener from the current fraction down to 0, and the animating flag stops a second close
 * from starting.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ViewUtils
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.WRecyclerView

/**
 * A screen shown as a card that slides up from the bottom and is closed by swiping it down, by its
 * back button or by back. The card ([rootLayout], in the background colour until a page sets
 * another colour mode) holds a back button and a body: the layout of [getBodyLayoutId], or the
 * list [recyclerView] when that is 0.
 */
abstract class SwipeActivity : ThemeActivity() {

    /** True while the card slides in or out. */
    var animating = false

    /** True once the card has slid in. */
    var hasEntered = false

    lateinit var swipeLayout: SwipeTouchLayout
    private lateinit var contentLayout: ThemeRectRelativeLayout
    /**
     * Gives back contentLayout. Reading it before onCreate has set contentLayout throws.
     */
    val rootLayout: Lazy<View> = lazy { contentLayout }
    private lateinit var backButton: ThemeIcon
    lateinit var bodyContainer: FrameLayout
    /**
     * The renamed getter keeps the property from clashing with the explicit getRecyclerView below,
     * which has the same JVM signature.
     */
    @get:JvmName("recyclerViewValue")
    lateinit var recyclerView: WRecyclerView

    /** The list, as the sheet and swipe layouts ask for it. */
    fun getRecyclerView(): WRecyclerView = recyclerView

    /** The layout put in the card's body; 0 shows the list instead. */
    open fun getBodyLayoutId(): Int = layoutId

    /** The swipe pages' name for the body layout. */
    open val layoutId: Int
        get() = 0

    /** Space left above the card. */
    open fun getDefaultTopMargin(): Int = getHeaderHeight()

    /** The older pages' name for the space above the card. */
    open fun getHeaderHeight(): Int = ViewUtils.toPixelSize(1, 80)

    /** Radius of the card's top corners. */
    open fun getCornerRadius(): Int = ViewUtils.toPixelSize(1, 20)

    open fun isSwipeEnabled(): Boolean = true

    /** Called once the card and its body are in place. */
    open fun onLayoutReady() {}

    /** The swipe pages' name for the same moment, called right after [onLayoutReady]. */
    open fun initView() {}

    fun getContentLayout(): View = contentLayout

    fun getBackButton(): View = backButton

    override fun getBackgroundColor(): Int = Color.TRANSPARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeLayout = SwipeTouchLayout(this, this)
        // Hidden until the first animation frame has moved the card below the screen.
        swipeLayout.visibility = View.INVISIBLE

        contentLayout = ThemeRectRelativeLayout(this)
        // Only the top corners are rounded. The card's height is the parent's minus the top
        // margin, so its bottom sits on the bottom edge.
        contentLayout.topRadius = getCornerRadius()
        contentLayout.bottomRadius = 0
        val contentParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The margin comes from getHeaderHeight by default, so overriding either method moves the
        // card.
        contentParams.topMargin = getDefaultTopMargin()
        swipeLayout.addView(contentLayout, contentParams)

        backButton = ThemeIcon(this, null)
        backButton.colorMode = 5
        backButton.imageResId = R.drawable.ic_arrow_back
        val padding = ViewUtils.toPixelSize(1, 12)
        backButton.setPadding(padding, padding, padding, padding)
        // Both the back icon and system back close from offset 0, the card's rest place.
        backButton.setOnClickListener { animateClose(0) }
        // The view needs an id because bodyParams points at it with RelativeLayout.BELOW.
        backButton.id = View.generateViewId()
        val size = ViewUtils.toPixelSize(1, 48)
        val backParams = RelativeLayout.LayoutParams(size, size)
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        contentLayout.addView(backButton, backParams)

        bodyContainer = FrameLayout(this)
        val bodyParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bodyParams.addRule(RelativeLayout.BELOW, backButton.id)
        contentLayout.addView(bodyContainer, bodyParams)
        recyclerView = WRecyclerView(this, null)
        // A fixed id lets lookups by R.id.recycler_view find the list.
        recyclerView.id = R.id.recycler_view
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bodyContainer.addView(
            recyclerView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The list is only hidden when a body layout is used, so recyclerView is always
        // initialised.
        if (getBodyLayoutId() != 0) {
            recyclerView.visibility = View.GONE
            layoutInflater.inflate(getBodyLayoutId(), bodyContainer, true)
        }

        // The swipe layout is added only after the whole card is built.
        getContentContainer().addView(
            swipeLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                animateClose(0)
            }
        })
        // Both hooks run after every view exists and before the entry animation starts, so they
        // can fill recyclerView or bodyContainer.
        onLayoutReady()
        initView()

        // Setting the flag before start makes animateClose ignore a back press during entry.
        animating = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(SwipeAnimatorUpdateListener(this, 0))
        animator.addListener(SwipeAnimatorEndListener(this, 0))
        animator.start()
    }

    /**
     * Slides the card down from [offset] pixels below its rest place and finishes the activity.
     */
    open fun animateClose(offset: Int) {
        // A close request while entering or already closing is ignored.
        if (animating) return
        animating = true
        val height = contentLayout.height
        // The start fraction is the part of the card still in place. An offset of 300 on a 1200 px
        // card gives 0.75. A zero height, before layout, starts from 1, and offsets outside
        // 0..height are clamped.
        val start = if (height == 0) 1f else (1f - offset.toFloat() / height).coerceIn(0f, 1f)
        val animator = ValueAnimator.ofFloat(start, 0f)
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(SwipeAnimatorUpdateListener(this, 0))
        // The end listener gets 1 here and 0 on entry; the update listener gets 0 in both cases.
        animator.addListener(SwipeAnimatorEndListener(this, 1))
        animator.start()
    }
}
