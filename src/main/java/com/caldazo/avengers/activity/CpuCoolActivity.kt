/*
 * Runs a CPU-cooling screen that shows the live CPU temperature above a list of installed apps,
 * and on a button press clears running processes, marks the CPU as cooled and plays a long spin
 * animation. onCreate builds the list with a header item, then loads the starting temperature and
 * the apps in coroutines. onResume and onPause add and remove a temperature listener. The state
 * field moves from INIT to DONE on the first click, which stops live updates. The animation
 * listener then switches the screen to its finished look and re-enables the button, so a second
 * click leaves the screen.
 */
package com.caldazo.avengers.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.presenter.AppPrefs
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.onFeatureUsed
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import app.model.Model as ListItem
import adapters.AppListAdapter
import bean.AppItem
import stats.CoolStats
import kotlinx.coroutines.launch
import res.R

class CpuCoolActivity : BaseThemeActivity() {

    /**
     * On start it scales the header up. On end it scales the header back, swaps the icon and text,
     * hides the unit icon and replaces the list with a single item. It re-enables the button last,
     * so the next click reaches the DONE branch and goes back.
     */
    private var animatorListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animateHeaderScale(false)
            findViewById<ThemeIcon>(R.id.E0).setImageResId(R.drawable.J)
            tempView.setText(R.string.z)
            unitView.visibility = View.GONE
            val list = mutableListOf<ListItem>()
            list.add(ListItem(1008))
            adapter.setData(list)
            buttonCool.isEnabled = true
            MarvelApp.instance().onFeatureUsed()
        }

        override fun onAnimationStart(animation: Animator) {
            animateHeaderScale(true)
        }
    }

    /**
     * Stays INIT until the first click and never returns to it; once DONE, temperature callbacks
     * are ignored and the button exits.
     */
    private var state: State = State.INIT
    private lateinit var adapter: AppListAdapter
    private lateinit var recyclerView: WRecyclerView
    private lateinit var tempView: ThemeTextView
    private lateinit var unitView: ThemeIcon
    private lateinit var buttonCool: View

    private enum class State {
        INIT, DONE
    }

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqCurs: List<Int>) {}

        override fun onTempChanged(temp: Int) {
            // Skipping updates after DONE keeps the live readings from overwriting the text set
            // when the animation ends.
            if (state == State.DONE) {
                return
            }
            tempView.text = DisplayFormatter.formatTemp(temp)
        }
    }

    private fun coolCpu() {
        // Tied to lifecycleScope, so the work is cancelled if the activity is destroyed; the steps
        // run in order: clean processes, mark as cooled, then record the stats.
        lifecycleScope.launch {
            AppHelper.instance.cleanRunningProcesses(MarvelApp.instance().applicationContext)
            CpuInfoManager.instance.setCooled(true)
            CoolStats.instance.onCooled()
            state = State.DONE
        }
    }

    private fun loadApps() {
        lifecycleScope.launch {
            val list = AppHelper.instance.loadAppInfo()
            val data = mutableListOf<ListItem>()
            // Each loaded app is copied into a new AppItem with only its icon and name.
            list.forEach {
                val item = AppItem()
                item.icon = it.icon
                item.name = it.name
                data.add(ListItem(1007, item))
            }

            // Appends after the header added in onCreate; an empty result leaves the list
            // unchanged.
            if (data.isNotEmpty()) {
                adapter.addData(data)
            }
        }
    }

    private fun onCoolButtonClick(view: View) {
        when (state) {
            State.INIT -> {
                // State becomes DONE before the async work starts, so a repeated click cannot
                // start a second run and temperature updates stop at once.
                state = State.DONE
                buttonCool.isEnabled = false
                coolCpu()
                startRotation()
            }
            State.DONE -> onBackPressed()
        }
    }

    private fun startRotation() {
        val coolIcon = findViewById<View>(R.id.E0)
        // 2 * 360 * 10 = 7200 degrees, i.e. 20 full turns spread over the 7500 ms set below.
        val coolAnimator = ObjectAnimator.ofFloat(coolIcon, "rotation", 0f, 2 * 360 * 10f)
        coolAnimator.addListener(animatorListener)

        val set = AnimatorSet()
        set.duration = 7500
        set.interpolator = AccelerateDecelerateInterpolator()
        set.play(coolAnimator)

        set.start()
    }

    private fun animateHeaderScale(scaleIn: Boolean) {
        val header = findViewById<View>(R.id.h0)
        // scaleIn true animates 1.0 to 1.5, and false animates 1.5 back to 1.0, on both axes
        // together.
        val scaleXAnimator = ObjectAnimator.ofFloat(header, "scaleX",
                if (scaleIn) 1.0f else 1.5f, if (scaleIn) 1.5f else 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(header, "scaleY",
                if (scaleIn) 1.0f else 1.5f, if (scaleIn) 1.5f else 1.0f)

        val set = AnimatorSet()
        set.duration = 500
        set.interpolator = DecelerateInterpolator()
        set.play(scaleXAnimator).with(scaleYAnimator)

        set.start()
    }

    // Only the listed app variants trigger the action when the screen opens
    private fun checkPackageName() {
        when (packageName) {
            "com.example.hulk",
            "com.example.game.booster.lite",
            "com.example.captain",
            "com.example.vision",
            "com.example.stark" -> {
                MarvelApp.instance().onFeatureUsed()
            }
        }
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().primaryColor
    }

    override fun getAccentColor(): Int {
        return ThemeManager.getInstance().getAccentColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d)
        adapter = AppListAdapter()

        recyclerView = findViewById(R.id.S1)
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(this)
        recyclerView.adapter = adapter

        findViewById<ThemeToolbar>(R.id.Z2).setColorMode(4)

        // The header's size is 38 dp converted to pixels for this screen; it goes in first so
        // loaded apps appear below it.
        val header = ListItem(666005, ViewUtils.dpToPx(38f, this), null, 4)
        adapter.addItem(header)

        tempView = findViewById(R.id.J2)
        // Gives a first reading before the listener registered in onResume sends updates.
        lifecycleScope.launch {
            tempView.text = DisplayFormatter.formatTemp(CpuInfoManager.instance.getCpuTemp())
        }
        unitView = findViewById(R.id.a3)
        // The unit icon is picked once here from the preference and does not change while the
        // screen is open.
        if (AppPrefs.isTempCelsius()) {
            unitView.setImageResId(R.drawable.C)
        } else {
            unitView.setImageResId(R.drawable.G)
        }

        buttonCool = findViewById(R.id.I)
        buttonCool.setOnClickListener { v -> onCoolButtonClick(v) }

        checkPackageName()
        loadApps()
    }

    override fun onPause() {
        super.onPause()
        // The listener is active only between onResume and onPause, so callbacks arrive only after
        // onCreate has set tempView.
        CpuInfoManager.instance.removeListener(cpuInfoListener)
    }

    override fun onResume() {
        super.onResume()
        CpuInfoManager.instance.addListener(cpuInfoListener)
    }

    companion object
}
