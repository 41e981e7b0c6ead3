/*
 * Shows details for one installed app, chosen by the package name in the "app_info" intent extra
 * and looked up through AppManager. The cache size arrives as a ready-made string in the
 * "cache_size" extra. Both are written to the screen at once, while the icon, name, version, dates
 * and APK size are filled in inside a lifecycle-bound coroutine. Two buttons get AppActionListener
 * instances, one to uninstall and one to open the system details page.
 */
package com.caldazo.avengers.memory

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.presenter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.loadApkSize
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.avengers.manager.loadInstalledDate
import com.caldazo.avengers.manager.loadName
import com.caldazo.avengers.manager.loadUpdateDate
import com.caldazo.avengers.manager.loadVersion
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch

class AppCacheActivity : SwipeActivity() {

    override fun onLayoutReady() {
        // A missing extra or an unknown package returns early, which leaves the layout unfilled
        // and both buttons without listeners.
        val packageName = intent.getStringExtra("app_info") ?: return
        val app = AppManager.findApp(packageName) ?: return
        findViewById<ThemeTextView>(R.id.tv_apk_info).text = app.packageName
        // The cache size is shown exactly as the caller passed it and is not computed here.
        findViewById<ThemeTextView>(R.id.tv_item_size).text = intent.getStringExtra("cache_size")

        // lifecycleScope cancels this block if the activity is destroyed before the loads finish.
        lifecycleScope.launch {
            findViewById<ImageView>(R.id.iv_icon).setImageDrawable(app.loadIcon())
            findViewById<ThemeTextView>(R.id.tv_name).text = app.loadName()
            findViewById<ThemeTextView>(R.id.tv_version).text = app.loadVersion()
            findViewById<ThemeTextView>(R.id.tv_installed).text = app.loadInstalledDate()
            findViewById<ThemeTextView>(R.id.tv_updated).text = app.loadUpdateDate()
            // formatSize turns the raw APK size into display text.
            findViewById<ThemeTextView>(R.id.tv_used).text = ValueFormatter.formatSize(app.loadApkSize())
        }

        // The argument order picks the action: activity-first means uninstall (mode 0), and
        // app-first means the details page (mode 1).
        findViewById<View>(R.id.btn_uninstall).setOnClickListener(AppActionListener(this, app))
        findViewById<View>(R.id.btn_clear_cache).setOnClickListener(AppActionListener(app, this))
    }

    override fun getBodyLayoutId(): Int = R.layout.activity_app_cache

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
