/*
 * Runs a RAM boost screen: it shows how much memory can be reclaimed, lists the running apps with
 * each one marked against the clean whitelist, and on the first button press kills running
 * processes while a five second rotation counts the shown size down to zero. When the rotation
 * ends, the list is replaced by a single result row, which also carries the ad container if its ad
 * layout is visible, and the button becomes a way out. A two-value state decides whether a press
 * starts cleaning or leaves the screen. The ad container is built in setupAd and read back only
 * when the animation ends.
 */
package com.caldazo.avengers.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.adSource
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.avengers.helper.NotifyHelper
import com.caldazo.avengers.manager.AdManager
import com.caldazo.avengers.manager.MemInfoManager
import com.caldazo.avengers.manager.ProcessCleaner
import com.caldazo.avengers.adapter.ProcessListAdapter
import com.caldazo.avengers.model.AppItem
import com.caldazo.avengers.model.EventMessage
import com.caldazo.avengers.model.ListItem
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.DisplayUtil
import com.caldazo.walkr.util.PreferenceHelper
import com.caldazo.walkr.view.WRecyclerView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RamBoostActivity : BaseThemeActivity() {

    /**
     * Bytes to report as reclaimable; it comes from the launching intent, and 0 means it is
     * computed on first use.
     */
    private var ramSize: Long = 0
    /**
     * Stays null when the package has no ad unit, and then the result row gets no extra.
     */
    private var adContainer: ViewGroup? = null
    private lateinit var adapter: ProcessListAdapter
    private lateinit var ramSizeView: ThemeTextView
    private lateinit var ramSizeUnit: ThemeTextView
    private lateinit var buttonClean: View

    /**
     * Only moves from INIT to DONE, so the cleaning path can start at most once per screen.
     */
    private var state = State.INIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or zero extra leaves ramSize at 0, which the coroutine below treats as not
        // supplied.
        intent?.let {
            ramSize = it.getLongExtra("ram_boost_size", 0)
        }
        setContentView(R.layout.activity_old_ram_boost)
        val toolbar = findViewById<ThemeTabToolbar>(R.id.toolbar)
        toolbar.setupTabs(null, ThemeTabToolbar.TabItem(getString(R.string.ram_boost_title)))
        adapter = ProcessListAdapter()
        val list = findViewById<WRecyclerView>(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        list.layoutManager = linearLayoutManager
        list.adapter = adapter
        // The header row carries 64dp turned into pixels for this screen's density.
        val listItem = ListItem(666006)
        listItem.data = DisplayUtil.dpToPx(64F, this)
        listItem.option = 4
        adapter.setHeader(listItem)

        ramSizeView = findViewById(R.id.percent)
        ramSizeUnit = findViewById(R.id.unit)
        buttonClean = findViewById(R.id.button_clean)
        // The size is computed and shown inside a coroutine, so onCreate does not wait for the
        // memory query.
        lifecycleScope.launch {
            if (ramSize == 0L) {
                ramSize = MemInfoManager.currentCanCleanRam()
            }
            ramSizeView.text = FormatHelper.formatSizeValue(ramSize)
            ramSizeUnit.text = FormatHelper.formatSizeUnit(ramSize)
        }

        buttonClean.setOnClickListener { onCleanClick(it) }

        setupAd()

        loadApp()
    }

    override fun getThemeResId(): Int {
        return ThemeManager.getInstance().getThemeResId()
    }

    /**
     * Kills processes, marks memory as calibrated and refreshes the cleaner in that order, then
     * sets DONE again, which onCleanClick has already done.
     */
    private fun cleanRunningProcess() {
        lifecycleScope.launch {
            AppHelper.killRunningProcesses(MarvelApp.instance.applicationContext)
            MemInfoManager.setCalibrated(true)
            ProcessCleaner.getInstance().refresh()
            state = State.DONE
        }
    }

    /**
     * Fires on each frame of the rotation so the number falls in step with it.
     */
    private val animatorUpdateListener: ValueAnimator.AnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener {
            updateRamSizeText(it)
        }

    /**
     * Start grows the icon and shows the spinner. End shrinks the icon, swaps in the done icon and
     * text, shows the result, and re-enables the button, so the next press goes to the DONE
     * branch.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            scaleIcon(false)
            findViewById<View>(R.id.boost_rotate).visibility = View.INVISIBLE
            findViewById<ThemeIcon>(R.id.boost_icon).setImageResId(R.drawable.icon_boost_done)
            ramSizeView.text = getString(R.string.boost_done)
            ramSizeUnit.visibility = View.GONE
            val list: MutableList<ListItem> = mutableListOf()
            val listItem = ListItem(1034)
            listItem.data = ramSize
            // The container is attached only if its ad layout exists and is visible, so a failed
            // or unfilled ad adds no empty space.
            adContainer?.let {
                val adLayout = it.findViewById<View>(R.id.ad_layout)
                if (adLayout != null && adLayout.visibility == View.VISIBLE) {
                    listItem.extra = it
                }
            }
            list.add(listItem)
            adapter.setData(list)
            buttonClean.isEnabled = true
            // The notification refresh and the boost_complete event run only after the animation
            // ends, not when cleaning finishes.
            NotifyHelper.updateNotification(application)
            EventBus.getDefault().post(EventMessage("boost_complete", ramSize))
        }

        override fun onAnimationStart(animation: Animator) {
            scaleIcon(true)
            findViewById<View>(R.id.boost_rotate).visibility = View.VISIBLE
        }
    }

    private fun loadApp() {
        lifecycleScope.launch {
            val dataList: MutableList<ListItem> = mutableListOf()
            // Packages in this set are still listed but flagged as whitelisted.
            val whiteListSet = PreferenceHelper.getStringSet("KEY_CLEAN_WHITELIST")
            val applicationInfoList = AppHelper.getRunningApps()
            applicationInfoList.forEach { appInfo ->
                val appItem = AppItem()
                appItem.name = appInfo.name()
                appItem.icon = appInfo.icon()
                appItem.isWhitelisted = whiteListSet.contains(appInfo.packageName())
                val item = ListItem(1036)
                item.data = appItem
                dataList.add(item)
            }
            // An empty scan shows one placeholder row instead of leaving only the header.
            if (dataList.isNotEmpty()) {
                adapter.addItems(dataList)
            } else {
                adapter.addItem(ListItem(1037))
            }
        }
    }

    private fun onCleanClick(view: View) {
        when (state) {
            // The button is disabled before work starts, so repeated taps cannot start a second
            // clean or rotation.
            State.INIT -> {
                state = State.DONE
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotation()
            }
            State.DONE -> {
                onBackPressed()
            }
        }
    }

    private fun startRotation() {
        // Ten full turns over five seconds, eased in and out; the listener above drives the text
        // and the end-of-boost steps.
        val rotation = ObjectAnimator.ofFloat(findViewById<View>(R.id.boost_rotate), "rotation", 0f, 3_600f)
        rotation.duration = 5_000L
        rotation.addListener(animatorListener)
        rotation.addUpdateListener(animatorUpdateListener)
        rotation.interpolator = AccelerateDecelerateInterpolator()
        rotation.start()
    }

    /**
     * True grows the icon container from 1.0 to 1.5 and false shrinks it back; both axes run
     * together for 500 ms.
     */
    private fun scaleIcon(boolean: Boolean) {
        val view = findViewById<View>(R.id.boost_icon_container)
        val scaleX = ObjectAnimator.ofFloat(
            view,
            "scaleX",
            if (boolean) 1.0f else 1.5f,
            if (boolean) 1.5f else 1.0f
        )
        val scaleY = ObjectAnimator.ofFloat(
            view,
            "scaleY",
            if (boolean) 1.0f else 1.5f,
            if (boolean) 1.5f else 1.0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    private fun setupAd() {
        val packageName = packageName ?: return
        // Only these five package names get an ad unit; any other package returns early and leaves
        // adContainer null.
        val adUnitId = when (packageName) {
            "com.example.vision" -> {
                "<AD_UNIT_ID_VISION>"
            }
            "com.example.captain" -> {
                "<AD_UNIT_ID_CAPTAIN>"
            }
            "com.example.stark" -> {
                "<AD_UNIT_ID_STARK>"
            }
            "com.example.hulk" -> {
                "<AD_UNIT_ID_HULK>"
            }
            "com.example.game.booster.lite" -> {
                "<AD_UNIT_ID_GAME_BOOSTER_LITE>"
            }
            else -> {
                return
            }
        }

        val adContainer = FrameLayout(this)
        this.adContainer = adContainer
        val adListItem = ListItem(2001)
        adListItem.data = adUnitId
        // The ad is bound into a detached FrameLayout; it appears on screen only when the result
        // row takes it as extra.
        AdManager(adContainer).withSource(MarvelApp.instance.adSource()).bind(adListItem)
    }

    // Counts the shown size down to zero over the 5 second rotation
    private fun updateRamSizeText(animation: ValueAnimator) {
        // The ratio uses elapsed play time rather than the eased fraction, so it falls linearly.
        // At 2,500 ms it is 0.5, so 800 MB shows as 400 MB. The lower bound keeps it from going
        // negative.
        val valueRatio =
            (1 - animation.currentPlayTime / 5_000.0f).coerceAtLeast(0.0f)
        ramSizeView.text = FormatHelper.formatSizeValue(ramSize * valueRatio)
        ramSizeUnit.text = FormatHelper.formatSizeUnit(ramSize * valueRatio)
    }

    companion object

    private enum class State {
        INIT,
        DONE;
    }
}
