/*
 * Shows how much junk the clean manager holds, lists the non-system apps it reports, and runs a
 * one-shot clean with an animated countdown. onCreate shows the cached total and, unless a scan
 * has already finished, registers a listener and starts a scan whose result replaces the total and
 * the list. A click in INIT state starts the clean on a background coroutine and a five-second
 * rotation. The rotation's update listener counts the shown size down, and its end listener
 * switches the screen to the done state. Any later click leaves the screen.
 */
package com.caldazo.avengers.activity

import adapters.AppListAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.showAd
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.Model as ListItem
import res.R
import stats.CleanStats

class CleanActivity : BaseThemeActivity() {

    private lateinit var adapter: AppListAdapter
    private lateinit var romSizeView: ThemeTextView
    private lateinit var romSizeUnit: ThemeTextView
    private lateinit var buttonClean: View
    /**
     * Size shown and counted down; it starts from the manager's cached total and is replaced by
     * each scan result.
     */
    private var totalSize: Long = 0L
    /**
     * INIT until the first accepted clean click; after that the button acts as back.
     */
    private var state: State = State.INIT

    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        updateSizeText(it)
    }
    private val animationListener = object : AnimatorListenerAdapter() {
        // Runs when the rotation ends: shrinks the circle, hides the spinner, shows the done text
        // and a single summary item built from totalSize, then re-enables the button.
        override fun onAnimationEnd(animation: Animator) {
            playScaleAnimation(false)
            findViewById<View>(R.id.clean_rotate).visibility = View.INVISIBLE
            findViewById<ThemeIcon>(R.id.clean_icon).setImageResId(R.drawable.ic_clean_done)
            romSizeView.setText(R.string.clean_done)
            romSizeUnit.visibility = View.GONE
            // Replaces the whole garbage list with one item carrying the total that was captured
            // before cleaning.
            adapter.setData(arrayListOf(ListItem(1034, totalSize)))
            // State is already DONE at this point, so the next click goes back instead of cleaning
            // again.
            buttonClean.isEnabled = true
            MarvelApp.getInstance().showAd()
        }

        // Grows the circle and shows the spinner as soon as the rotation begins.
        override fun onAnimationStart(animation: Animator) {
            playScaleAnimation(true)
            findViewById<View>(R.id.clean_rotate).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean)
        totalSize = CleanManager.totalSize
        adapter = AppListAdapter()
        findViewById<WRecyclerView>(R.id.recycler_view).also {
            it.setLayoutManager(WRecyclerView.WLinearLayoutManager(this))
            it.adapter = adapter
        }
        // the same spacer item is used as header and footer
        val spacer = ListItem(666005).also {
            // An invisible 38dp gap at both ends of the list.
            it.height = ViewUtils.dpToPx(38f, this)
            it.visibility = View.INVISIBLE
        }
        adapter.addHeader(spacer)
        adapter.addFooter(spacer)

        romSizeView = findViewById(R.id.rom_size)
        romSizeUnit = findViewById(R.id.rom_unit)
        buttonClean = findViewById(R.id.button_clean)
        romSizeView.text = DisplayFormatter.formatSize(totalSize)
        romSizeUnit.text = DisplayFormatter.formatUnit(totalSize)
        buttonClean.setOnClickListener {
            onCleanClick(it)
        }
        maybeShowAd()

        // Fills the list from whatever the manager holds now; if a scan is started below, its
        // result refills the list.
        addCleanItem()
        // With no scan result yet, the screen starts the scan and fills in when it reports.
        if (CleanManager.state != CleanManager.State.SCANNED) {
            CleanManager.addListener(scanListener)
            CleanManager.scan()
        }
    }

    /**
     * Registered only when no scan result existed at creation; each report updates the total text
     * and rebuilds the list.
     */
    private val scanListener = object : CleanManager.CleanListener() {
        override fun onScanned(scannedSize: Long) {
            totalSize = scannedSize
            romSizeView.text = DisplayFormatter.formatSize(totalSize)
            romSizeUnit.text = DisplayFormatter.formatUnit(totalSize)
            addCleanItem()
        }
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().getThemeColor()
    }

    override fun getBackgroundColor(): Int {
        return ThemeManager.getInstance().getThemeColor()
    }

    private fun addCleanItem() {
        // Package lookups run on Dispatchers.Default; only the adapter update switches back to the
        // main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            val garbageList = CleanManager.fetchGarbages()
            val models = ArrayList<ListItem>()
            val packageManager = MarvelApp.getInstance().packageManager
            garbageList.forEach {
                try {
                    packageManager.getApplicationInfo(it.pkgName, PackageManager.GET_META_DATA).also { pi ->
                        if ((pi.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                            models.add(ListItem(1033, it))
                        }
                    }
                } catch (e: Exception) {
                    // packages that can't be resolved are skipped
                }
            }

            // A child of the lifecycleScope coroutine, so it is cancelled along with the activity.
            launch(Dispatchers.Main) {
                adapter.setData(models)
            }
        }
    }

    private fun cleanRunningProcess() {
        lifecycleScope.launch(Dispatchers.Default) {
            // Checks the manager's total again on the background thread; when it is zero, nothing
            // is recorded or cleaned.
            if (CleanManager.totalSize > 0) {
                CleanStats.recordClean()
                CleanManager.clean()
                state = State.DONE
            }
        }
    }

    private fun onCleanClick(view: View) {
        when (state) {
            State.INIT -> {
                // With nothing to clean, only a toast is shown and state stays INIT, so the button
                // can be tried again.
                if (CleanManager.totalSize == 0L) {
                    Toast.makeText(view.context, R.string.clean_nothing, Toast.LENGTH_SHORT).show()
                    return
                }
                // State moves to DONE and the button is disabled before the animation starts, so
                // taps during the five seconds do nothing.
                state = State.DONE
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotateAnimation()
            }
            else -> {
                onBackPressed()
            }
        }
    }

    private fun startRotateAnimation() {
        // Ten full turns (3600 degrees) over 5000 ms; updateSizeText divides by the same 5000, so
        // the countdown reaches zero when the spin ends.
        val rotateAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.clean_rotate), "rotation", 0f, 3600f)
        rotateAnimator.duration = 5000
        rotateAnimator.addListener(animationListener)
        rotateAnimator.addUpdateListener(updateListener)
        rotateAnimator.interpolator = AccelerateDecelerateInterpolator()
        rotateAnimator.start()
    }

    private fun playScaleAnimation(start: Boolean) {
        val target = findViewById<View>(R.id.clean_circle)
        // When start is true the scale goes from 1 to 1.5, otherwise it goes back from 1.5 to 1;
        // both axes run together for 500 ms.
        val scaleX = ObjectAnimator.ofFloat(target, "scaleX",
                if (start) 1f else 1.5f, if (start) 1.5f else 1.0f)
        val scaleY = ObjectAnimator.ofFloat(target, "scaleY",
                if (start) 1f else 1.5f, if (start) 1.5f else 1.0f)

        AnimatorSet().also {
            it.duration = 500L
            it.interpolator = DecelerateInterpolator()
            it.play(scaleX).with(scaleY)
            it.start()
        }
    }

    private fun maybeShowAd() {
        // Shows an ad on opening only for the listed package names; other builds show one only
        // when the clean animation ends.
        if (packageName == "com.caldazo.vision" || packageName == "com.caldazo.captain"
                || packageName == "com.caldazo.stark" || packageName == "com.caldazo.game.booster.lite") {
            MarvelApp.getInstance().showAd()
        }
    }

    private fun updateSizeText(animation: ValueAnimator) {
        // The remaining fraction falls linearly with play time: at 2500 ms it is 0.5, so half of
        // totalSize is shown. The coerce keeps it at 0 after 5000 ms instead of letting it go
        // negative.
        val sizePercent = (1 - animation.currentPlayTime.toFloat() / 5000f).coerceAtLeast(0f)
        romSizeView.text = DisplayFormatter.formatSize(totalSize * sizePercent)
        romSizeUnit.text = DisplayFormatter.formatUnit(totalSize * sizePercent)
    }

    companion object

    /**
     * INIT means no clean has been accepted yet; DONE turns the button into a back action.
     */
    private enum class State {
        INIT, DONE
    }
}
