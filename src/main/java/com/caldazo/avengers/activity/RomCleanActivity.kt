/*
 * Shows a cleaning screen that scans items, lists them and plays a timed clean animation. On
 * creation it shows the last total from CleanManager, then scans on the IO dispatcher, keeps only
 * non-system apps and updates the header and list on the main thread. A click when the total is
 * nonzero disables the button, records and cleans in the background, and starts a 5-second
 * rotation whose update listener counts the shown size down to zero. When the rotation ends, the
 * list becomes one summary row and the button is re-enabled. From then on the button navigates
 * back. romSize is shared by the scan result, the countdown and the summary.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.getAdManager
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.avengers.helper.NotifyHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.BindModel
import res.R
import stats.MemoryStats

class RomCleanActivity : BaseThemeActivity() {
    // View 缓存，避免重复查找
    val viewCache = mutableMapOf<Int, View>()

    private lateinit var adapter: AppListAdapter

    // 清理状态
    private enum class State {
        INIT, DONE
    }

    /**
     * Set to DONE as soon as cleaning starts, not when it finishes, so the next click after that
     * always goes back.
     */
    private var state = State.INIT

    // ROM 大小显示相关
    private lateinit var romSizeView: ThemeTextView
    private lateinit var romSizeUnit: ThemeTextView
    private lateinit var buttonClean: View
    /**
     * Read by the header, the countdown in updateRomSizeText and the summary row, so it must be
     * set before the rotation starts.
     */
    private var romSize: Long = 0

    // 属性动画更新监听：模拟清理过程中大小递减
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        updateRomSizeText(it)
    }

    // 旋转动画监听：动画结束后更新 UI
    private val animatorListener = object : AnimatorListenerAdapter() {
        // Runs once the 5-second rotation ends. It shrinks scale_view back, hides the spinning
        // view and swaps in the done icon.
        override fun onAnimationEnd(animation: Animator) {
            playScaleAnimation(false)
            findViewById<View>(R.id.avatar_tx).visibility = View.INVISIBLE

            findViewById<ThemeIcon>(R.id.main_circle).setImageResId(R.drawable.ic_done_white_24dp)

            romSizeView.setText(R.string.default_size)
            romSizeUnit.visibility = View.GONE

            // 显示已清理的 ROM 大小
            val cleanModels = mutableListOf(BindModel(1034, romSize))
            // The scanned list is replaced by a single summary row carrying the scanned size.
            adapter.setData(cleanModels)

            // state is already DONE here, so the re-enabled button acts as back navigation.
            buttonClean.isEnabled = true

            NotifyHelper.updateNotification(application)

            // 显示广告
            MarvelApp.getInstance().getAdManager()?.show(this@RomCleanActivity)
        }

        // Grows scale_view from 1.0 to 1.5 and shows the spinning view while it turns.
        override fun onAnimationStart(animation: Animator) {
            playScaleAnimation(true)
            findViewById<View>(R.id.avatar_tx).visibility = View.VISIBLE
        }
    }

    override fun getThemeColor(): Int = ThemeManager.getInstance().getCurrentTheme()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rom_clean)

        // The last scan's size; addCleanItem sets it again once this screen's scan has a result.
        // It drives the header, the countdown and the final summary row.
        romSize = CleanManager.totalSize()

        // 设置 Toolbar
        (findCachedView(R.id.toolbar) as ThemeToolbar).setTitle(getString(R.string.tab_mem_cleaner))

        // 创建列表 Adapter 并设置到 RecyclerView
        adapter = AppListAdapter()
        findViewById<WRecyclerView>(R.id.cardList).apply {
            layoutManager = LinearLayoutManager(this@RomCleanActivity)
            adapter = this@RomCleanActivity.adapter
        }

        // 顶部留白
        val top = BindModel(666006).apply {
            value = ViewUtils.dpToPx(38f, this@RomCleanActivity)
            spanSize = 4
        }
        adapter.addHeader(top)

        // 底部留白
        val bottom = BindModel(666006).apply {
            value = ViewUtils.dpToPx(8f, this@RomCleanActivity)
            spanSize = 4
        }
        adapter.addFooter(bottom)

        // 初始化 ROM 大小 UI
        findViewById<ThemeIcon>(R.id.main_circle).setImageResId(R.drawable.ic_cached_white_24dp)
        romSizeView = findViewById(R.id.percent)
        romSizeUnit = findViewById(R.id.unit)
        buttonClean = findViewById(R.id.button_clean)

        romSizeView.text = FormatHelper.formatSizeValue(romSize.toFloat())
        romSizeUnit.text = FormatHelper.formatSizeUnit(romSize.toFloat())
        buttonClean.setOnClickListener { onCleanClick(it) }

        loadAd()
        addCleanItem()
    }

    /**
     * 扫描并添加到清理列表
     * 过滤系统应用（FLAG_SYSTEM）
     */
    private fun addCleanItem() {
        // The scan and the package lookups run off the main thread. Views are touched only in the
        // nested Main launch below.
        lifecycleScope.launch(Dispatchers.IO) {
            val cleanItems = CleanManager.scanItems()
            val models = mutableListOf<BindModel>()
            val pm = MarvelApp.getInstance().packageManager

            for (item in cleanItems) {
                // Packages that PackageManager cannot resolve throw, and the catch drops them. Any
                // other exception drops the item the same way.
                try {
                    val info = pm.getApplicationInfo(item.packageName(), PackageManager.GET_META_DATA)
                    // 只保留非系统应用
                    if ((info.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        models.add(BindModel(1051, item))
                    }
                } catch (_: Exception) {
                    // 忽略无法获取信息的应用
                }
            }

            // romSize is read again after the scan, so the header shows the scanned total rather
            // than the value read in onCreate.
            launch(Dispatchers.Main) {
                romSize = CleanManager.totalSize()
                romSizeView.text = FormatHelper.formatSizeValue(romSize.toFloat())
                romSizeUnit.text = FormatHelper.formatSizeUnit(romSize.toFloat())
                adapter.setData(models)
            }
        }
    }

    /**
     * 执行清理后台进程逻辑
     */
    private fun cleanRunningProcess() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The size is recorded and saved before cleanAll runs, so the stats get the total read
            // before cleaning.
            if (CleanManager.totalSize() > 0) {
                MemoryStats.recordCleanSize(CleanManager.totalSize())
                MemoryStats.save()
                CleanManager.cleanAll()
                state = State.DONE
            }
        }
    }

    /**
     * 清理按钮点击
     */
    private fun onCleanClick(view: View) {
        when (state) {
            State.INIT -> {
                // With nothing to clean, only a toast is shown and state stays INIT, so a later
                // click can try again.
                if (CleanManager.totalSize() == 0L) {
                    Toast.makeText(view.context, R.string.nothing_to_clean, Toast.LENGTH_SHORT).show()
                    return
                }

                // The state flips and the button is disabled before any work starts, so repeated
                // taps cannot start a second clean or animation.
                state = State.DONE
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotation()
            }
            State.DONE -> onBackPressed()
        }
    }

    private fun startRotation() {
        // 3600 degrees is ten full turns over 5000 ms. updateRomSizeText assumes this same 5000 ms
        // duration.
        ObjectAnimator.ofFloat(findViewById<View>(R.id.avatar_tx), "rotation", 0f, 3600f).apply {
            duration = 5000
            addListener(animatorListener)
            addUpdateListener(updateListener)
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * true scales both axes of scale_view from 1.0 to 1.5, and false scales them from 1.5 back to
     * 1.0, together over 500 ms.
     */
    private fun playScaleAnimation(alwaysScale: Boolean) {
        val view = findViewById<View>(R.id.scale_view)
        val revScaleX = ObjectAnimator.ofFloat(view, "scaleX", if (alwaysScale) 1.0f else 1.5f, if (alwaysScale) 1.5f else 1.0f)
        val revScaleY = ObjectAnimator.ofFloat(view, "scaleY", if (alwaysScale) 1.0f else 1.5f, if (alwaysScale) 1.5f else 1.0f)
        AnimatorSet().apply {
            duration = 500
            interpolator = DecelerateInterpolator()
            play(revScaleX).with(revScaleY)
            start()
        }
    }

    /**
     * 指定包名时加载广告
     */
    private fun loadAd() {
        // An ad is loaded only when the running package name equals this one. Otherwise nothing is
        // loaded here.
        if ("com.example.vision" == packageName) {
            MarvelApp.getInstance().getAdManager()?.load("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        }
    }

    /**
     * 模拟 ROM 大小递减动画
     */
    private fun updateRomSizeText(animation: ValueAnimator) {
        // The remaining fraction is linear in play time and ignores the interpolator. Example:
        // romSize 2000 at 1250 ms gives 1 - 0.25 = 0.75, so 1500 is shown. The clamp keeps the
        // value at 0 if play time passes 5000.
        val percentage = 1 - animation.currentPlayTime / 5000f
        val current = romSize * percentage.coerceAtLeast(0f)
        romSizeView.text = FormatHelper.formatSizeValue(current)
        romSizeUnit.text = FormatHelper.formatSizeUnit(current)
    }

    /**
     * Returns the cached view, or looks it up and caches it. Returns null when the id is not in
     * the layout.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object
}
