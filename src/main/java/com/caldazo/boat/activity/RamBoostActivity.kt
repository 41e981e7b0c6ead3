/*
 * Shows how much memory can be freed, runs the cleanup when the button is pressed, and plays a
 * timed spin that counts the figure down to zero. onCreate reads or queries the size and fills the
 * list with app rows. The button handler starts the background cleanup and the animation together.
 * When the animation ends, its listener swaps the app rows for a single result row and posts a
 * completion event. The state field and the button's enabled flag together control a second press,
 * which leaves the screen.
 */
package com.caldazo.boat.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import adapters.AppListAdapter
import androidx.lifecycle.lifecycleScope
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.boat.presenter.AppItemPresenter
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import model.EventMessage
import app.model.Model as ListItem
import com.caldazo.walkr.presenter.PresenterHost
import res.R
import report.Reporter
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import kotlin.math.max

@SuppressLint("CI_StaticFieldLeak", "StaticFieldLeak")
class RamBoostActivity : ThemeActivity() {
    companion object {
    }

    private lateinit var ramSizeView: ThemeTextView
    private lateinit var ramSizeUnit: ThemeTextView
    /**
     * Amount shown on screen and sent with the completion event; 0 means none came from the
     * intent, so onCreate queries it instead.
     */
    private var ramSize: Long = 0L
    private lateinit var buttonClean: View

    private val adapter = RamBoostAdapter()

    /**
     * Moves to DONE on the first press; any press while in DONE leaves the screen.
     */
    private var state = State.INIT

    private enum class State {
        INIT,
        DONE
    }

    // 清理运行中的进程
    private fun cleanRunningProcess() {
        // Runs in the activity's lifecycle scope, so it is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            AppHelper.instance.cleanRunningProcesses(ThemeManager.getInstance().context)
            Reporter.sendCleanReport()

            state = State.DONE
        }
    }

    // 读取 APP 信息
    private fun loadApp() {
        lifecycleScope.launch {
            val appData = ArrayList<ListItem>()
            val apps = AppHelper.instance.loadAppInfo()
            for (info in apps) {
                // Each app becomes a row of view type 1020, which RamBoostAdapter inflates with
                // the app item layout and an AppItemPresenter.
                appData.add(ListItem(1020, info))
            }
            // An empty result adds nothing, leaving only the header and footer rows.
            if (appData.isNotEmpty()) {
                adapter.addItems(appData)
            }
        }
    }

    private fun onButtonClick(v: View) {
        when (state) {
            State.INIT -> {
                state = State.DONE
                // The button stays disabled until the animation listener enables it again, so a
                // press during the spin cannot reach the DONE branch and leave early.
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotateAnimation()
            }
            State.DONE -> onBackPressed()
        }
    }

    /**
     * Spins the progress view ten full turns (3600 degrees) over 5000 ms. Its start and end
     * callbacks drive the scale animation and the result view, and each frame recomputes the
     * counted-down figure.
     */
    private fun startRotateAnimation() {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<View>(R.id.ram_boost_progress),
            "rotation", 0f, 3600f
        )
        animator.duration = 5000
        animator.addListener(animatorListener)
        animator.addUpdateListener(updateListener)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * When scaleUp is true, the large progress view grows from 1 to 1.5 times its size; otherwise
     * it shrinks from 1.5 back to 1. Both axes move together over 500 ms.
     */
    private fun animateScale(scaleUp: Boolean) {
        val boostProgressBig = findViewById<View>(R.id.ram_boost_progress_big)
        val animatorX = ObjectAnimator.ofFloat(boostProgressBig, "scaleX", if (scaleUp) 1f else 1.5f, if (scaleUp) 1.5f else 1f)
        val animatorY = ObjectAnimator.ofFloat(boostProgressBig, "scaleY", if (scaleUp) 1f else 1.5f, if (scaleUp) 1.5f else 1f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.start()
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation -> updateRamText(animation) }

    private val animatorListener = object : AnimatorListenerAdapter() {
        // Replaces the app rows with one row of view type 1022 carrying ramSize. It then enables
        // the button again, so the next press, now in DONE, leaves the screen.
        override fun onAnimationEnd(animation: Animator) {
            animateScale(false)
            findViewById<View>(R.id.ram_boost_progress).visibility = View.INVISIBLE
            findViewById<ThemeIcon>(R.id.ram_boost_button_icon).setImageResId(R.drawable.ic_clean_done)
            ramSizeView.setText(R.string.ram_boost_clarified)
            ramSizeUnit.visibility = View.GONE
            val headerItem = ArrayList<ListItem>()
            headerItem.add(ListItem(1022, ramSize))
            adapter.setItems(headerItem)
            buttonClean.isEnabled = true

            EventBus.getDefault().post(EventMessage("boost_complete", ramSize))

            Reporter.sendReport()
        }

        override fun onAnimationStart(animation: Animator) {
            animateScale(true)
            findViewById<View>(R.id.ram_boost_progress).visibility = View.VISIBLE
        }
    }

    // 仅对以下包名上报
    private fun reportForPackage() {
        when (packageName) {
            "com.sampledev.captain",
            "com.sampledev.floating.cpu.ram.monitor",
            "com.sampledev.game.booster.lite",
            "com.sampledev.hulk",
            "com.sampledev.stark",
            "com.sampledev.vision",
            "com.sampledev.floating.apps.assistive.touch" -> Reporter.sendReport()
        }
    }

    // 按动画进度递减显示的内存大小
    private fun updateRamText(animation: ValueAnimator) {
        // The 5000 here matches the animator duration, so the figure reaches zero as the spin
        // ends. For example, at 1250 ms the ratio is 0.75 and a size of 800 shows as 600. The max
        // keeps the ratio from going below zero if play time runs past the duration.
        val percent = max(1 - animation.currentPlayTime / 5000f, 0f)
        ramSizeView.text = DisplayFormatter.formatSize(ramSize * percent)
        ramSizeUnit.text = DisplayFormatter.formatUnit(ramSize * percent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null) {
            // A missing extra yields 0, which the coroutine below treats as a cue to query the
            // size itself.
            ramSize = intent.getLongExtra("ram_boost_size", 0)
        }

        setContentView(R.layout.activity_ram_boost)

        findViewById<WRecyclerView>(R.id.ram_boost_recycler_view).adapter = adapter
        // The same item object is added as both header and footer, each with a 38 dp height and
        // spanCount 4.
        val headerData = ListItem(666005)
        headerData.height = ViewUtils.dp(38f, this)
        headerData.spanCount = 4

        adapter.addHeader(headerData)
        adapter.addFooter(headerData)

        ramSizeView = findViewById(R.id.ram_boost_size)
        ramSizeUnit = findViewById(R.id.ram_boost_unit)
        buttonClean = findViewById(R.id.ram_boost_button)
        buttonClean.setOnClickListener { v: View -> onButtonClick(v) }

        // The views are bound above before this coroutine sets their text, and the text waits
        // until any size query has finished.
        lifecycleScope.launch {
            if (ramSize == 0L) {
                ramSize = MemInfoManager.instance.queryCurrentCanCleanRam()
            }

            ramSizeView.text = DisplayFormatter.formatSize(ramSize)
            ramSizeUnit.text = DisplayFormatter.formatUnit(ramSize)
        }

        reportForPackage()

        loadApp()
    }

    /**
     * Both theme hooks return the same current theme resource.
     */
    public override fun primaryThemeRes(): Int {
        return ThemeManager.getInstance().currentThemeRes
    }

    public override fun secondaryThemeRes(): Int {
        return ThemeManager.getInstance().currentThemeRes
    }

    class RamBoostAdapter : AppListAdapter() {
        /**
         * Type 1022 gets the size layout and type 1020 gets the app item layout plus an
         * AppItemPresenter. Any other type falls back to AppListAdapter.
         */
        override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? {
            return when (viewType) {
                1022 -> PresenterHost(ViewUtils.inflate(parent, R.layout.list_item_ram_boost_size) as ViewGroup)
                1020 -> PresenterHost(ViewUtils.inflate(parent, R.layout.list_item_app) as ViewGroup).apply { addPresenter(AppItemPresenter()) }
                else -> super.createPresenter(parent, viewType)
            }
        }
    }
}
