/*
 * Shows a full-screen overlay that lists promoted apps, fades it in once after the first resume,
 * and fades and slides it away before finishing the activity. onCreate inserts an invisible
 * DragDismissLayout into the content container and inflates the screen into it. It sends the
 * dismiss button and back presses to exitWithAnimation, then gives the adapter a header, one row
 * for each app whose package differs from the running one, and a closing divider. onResume posts
 * the fade-in, guarded by hasAutoShown. exitWithAnimation is guarded by isExiting, so repeated
 * taps start only one exit, and the activity calls finish when that exit ends.
 */
package com.caldazo.walkr.growth

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.view.ItemListAdapter
import com.caldazo.walkr.view.WRecyclerView
import divider.DividerItem
import app.presenter.ItemType
import app.model.Model
import app.presenter.PresenterFactory
import app.sheet.DragDismissLayout
import app.util.ViewUtils

class GrowthAppActivity : ThemeActivity() {
    /**
     * The explicit getRecyclerView() below would clash on the JVM with this property's default
     * getter name, so the getter is renamed.
     */
    @get:JvmName("recyclerViewValue")
    val recyclerView: WRecyclerView by lazy { findViewById(R.id.app_recycler) }

    /** The list, as the drag-to-dismiss layout asks for it. */
    fun getRecyclerView(): WRecyclerView = recyclerView
    /**
     * Lazy and unused in this class; like recyclerView it can only be read after onCreate has
     * inflated the layout into the overlay.
     */
    val headerView: View by lazy { findViewById(R.id.growth_header) }
    private val overlayContainer: DragDismissLayout by lazy { DragDismissLayout(this, this) }
    /**
     * Set once in exitWithAnimation and never cleared, because the activity finishes after the
     * exit.
     */
    var isExiting = false
    /**
     * Set inside the posted fade-in rather than before posting, so resumes after the fade-in has
     * run do not replay it.
     */
    var hasAutoShown = false

    override fun getBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts hidden so the list does not flash at full opacity before the fade-in in onResume.
        overlayContainer.visibility = View.INVISIBLE
        getContentContainer().addView(
            overlayContainer, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Must run before the first read of recyclerView at the adapter step: the lazy
        // findViewById would find nothing earlier, and the non-null type would then fail.
        LayoutInflater.from(this).inflate(R.layout.activity_growth_app, overlayContainer, true)
        getContentContainer().findViewById<View>(R.id.dismiss_button)
            .setOnClickListener { exitWithAnimation(overlayContainer.height) }
        // Registered with this activity as lifecycle owner and enabled from the start, so back
        // presses go through the exit animation instead of finishing at once.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitWithAnimation(overlayContainer.height)
            }
        })

        val adapter: ItemListAdapter = PresenterFactory(2)
        recyclerView.adapter = adapter
        val currentPkg = packageName
        // The order of these adds is the order the rows appear in.
        val growthAppList = mutableListOf<GrowthAppBean>()
        growthAppList.add(BOOKKEEPING_APP)
        growthAppList.add(TODO_LIST_APP)
        growthAppList.add(HABIT_GOAL_APP)
        growthAppList.add(WHITE_NOISE_APP)
        growthAppList.add(MARVEL_APP)
        growthAppList.add(STARK_APP)
        growthAppList.add(CROSSHAIR_APP)
        growthAppList.add(FLIP_CLOCK_APP)

        val newData = mutableListOf<Model>()
        newData.add(Model(ItemType.GROWTH_HEADER))
        // Every promoted app except the one that is running now
        growthAppList.forEach {
            // For example, when the running package equals HABIT_GOAL_APP's, the adapter gets the
            // header, seven app rows and the divider, which is nine items.
            if (currentPkg != it.packageName) {
                newData.add(Model(ItemType.GROWTH_APP, it))
            }
        }
        newData.add(
            Model(
                ItemType.DIVIDER, DividerItem(
                    ViewUtils.toPixelSize(1, 8),
                    colorMode = -0x1
                )
            )
        )
        adapter.setItems(newData)
    }

    override fun onResume() {
        super.onResume()
        if (!hasAutoShown) {
            // Posted so the fade-in runs after the queued layout pass instead of inside onResume.
            getContentContainer().post {
                hasAutoShown = true
                overlayContainer.visibility = View.VISIBLE
                // Opacity rises from 0 to 1 over 400 ms, slowing toward the end.
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 400
                animator.addUpdateListener {
                    overlayContainer.alpha = it.animatedValue as Float
                }
                animator.start()
            }
        }
    }

    companion object {
        @JvmField
        val BOOKKEEPING_APP = GrowthAppBean(
            "com.caldazo.money.manager.bookkeeping.meow",
            R.drawable.growth_bookkeeping_cover,
            R.drawable.growth_bookkeeping_icon,
            R.string.growth_bookkeeping_title,
            R.string.growth_bookkeeping_content
        )
        @JvmField
        val TODO_LIST_APP = GrowthAppBean(
            "com.caldazo.money.task.todo.list.meow",
            R.drawable.growth_todo_cover,
            R.drawable.growth_todo_icon,
            R.string.growth_todo_title,
            R.string.growth_todo_content
        )
        @JvmField
        val HABIT_GOAL_APP = GrowthAppBean(
            "com.caldazo.meow.habit.goal",
            R.drawable.growth_habit_cover,
            R.drawable.growth_habit_icon,
            R.string.growth_habit_title,
            R.string.growth_habit_content
        )
        @JvmField
        val WHITE_NOISE_APP = GrowthAppBean(
            "com.caldazo.whitenoise.relax.night.sleep.meow",
            R.drawable.growth_white_noise_cover,
            R.drawable.growth_white_noise_icon,
            R.string.growth_white_noise_title,
            R.string.growth_white_noise_content
        )
        @JvmField
        val MARVEL_APP = GrowthAppBean(
            "com.caldazo.marvel",
            R.drawable.growth_marvel_cover,
            R.drawable.growth_marvel_icon,
            R.string.growth_marvel_title,
            R.string.growth_marvel_content
        )
        @JvmField
        val STARK_APP = GrowthAppBean(
            "com.caldazo.stark",
            R.drawable.growth_stark_cover,
            R.drawable.growth_stark_icon,
            R.string.growth_stark_title,
            R.string.growth_stark_content
        )
        @JvmField
        val CROSSHAIR_APP = GrowthAppBean(
            "com.caldazo.crosshair.aim.fps.game",
            R.drawable.growth_crosshair_cover,
            R.drawable.growth_crosshair_icon,
            R.string.growth_crosshair_title,
            R.string.growth_crosshair_content
        )

        @JvmField
        val FLIP_CLOCK_APP = GrowthAppBean(
            "com.caldazo.only.flip.clock",
            R.drawable.growth_flip_clock_cover,
            R.drawable.growth_flip_clock_icon,
            R.string.growth_flip_clock_title,
            R.string.growth_flip_clock_content
        )
    }


    /**
     * The animated value falls from 1 to 0. Opacity follows it, and the downward shift is offset ×
     * (1 − value). With offset 1200 and value 0.25, opacity is 0.25 and translationY is 900. Calls
     * after the first return at once.
     */
    fun exitWithAnimation(offset: Int) {
        if (isExiting) {
            return
        }
        isExiting = true
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 400
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            overlayContainer.alpha = value
            overlayContainer.translationY = offset * (1f - value)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // finish waits until the animation has ended, so the slide-out is seen in full.
            override fun onAnimationEnd(animation: Animator) {
                finish()
            }
        })
        animator.start()
    }
}
