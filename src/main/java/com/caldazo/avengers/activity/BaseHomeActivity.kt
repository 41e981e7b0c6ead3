/*
 * Sets up home screens: before any view exists it applies the configured locale, then on creation
 * records the concrete subclass as the home class, initialises startup, clears two feature flags
 * on a first run, lets the subclass build its content, and schedules launch work three seconds
 * later. Configuration changes go to the theme manager, and each start refreshes the widget if
 * needed.
 */
package com.caldazo.avengers.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.helper.LaunchHelper
import com.caldazo.avengers.helper.NotifyHelper
import com.caldazo.avengers.manager.StartupManager
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.LocaleUtils
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.walkr.util.ViewUtils
import config.AppConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseHomeActivity : ThemeActivity() {

    /**
     * Called from onCreate after startup init and the first-run flags, so subclasses can rely on
     * both being done.
     */
    protected abstract fun setupContent()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        LocaleUtils.applyLocale(this, AppConfig.getInstance().getLocale())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ThemeManager.getInstance().onConfigurationChanged()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the runtime class, so each subclass registers itself rather than this base class.
        AppConfig.getInstance().setHomeClass(this.javaClass)
        StartupManager.init(this)

        // check first_startup
        if (PrefsHelper.getLong("KEY_FIRST_STARTUP", 0L) == 0L) {
            PrefsHelper.putBoolean("KEY_SHOW_RAM_BOOST", false)
            PrefsHelper.putBoolean("KEY_SHOW_CPU_COOL", false)
        }

        setupContent()

        // deferred startup work, skipped if the activity is already gone
        lifecycleScope.launch {
            delay(3000)
            if (ViewUtils.isDestroyed(this@BaseHomeActivity)) {
                return@launch
            }
            LaunchHelper.onLaunched(this@BaseHomeActivity)
        }
    }

    override fun onStart() {
        super.onStart()
        NotifyHelper.updateWidgetIfNeed(this)
    }
}
