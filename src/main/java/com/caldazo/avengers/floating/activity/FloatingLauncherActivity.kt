package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import animation2.FloatingManager
import animation2.FloatingTipViewModel
import app.battery.TaggedClickListener
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.FloatingHomeApp
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.walkr.theme.ThemeIcon
import kotlinx.coroutines.launch

/**
 * Settings for the floating home-app window. Its eight app slots have add buttons and labels wired
 * in onCreate.
 */
class FloatingLauncherActivity : FloatingBaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.layout_floating_launcher
    }

    override fun getWindowClass(): Class<*> {
        return FloatingHomeApp::class.java
    }

    override fun onEntryClicked(): Boolean {
        // Open the launcher window at the anchor's screen position
        val location = IntArray(2)
        findViewById<View>(R.id.anchor).getLocationOnScreen(location)
        FloatingManager.show(this, FloatingHomeApp::class.java, location[0], location[1])
        return true
    }

    override fun getPreferenceKey(): String {
        return "key_floating_home_app"
    }

    /**
     * With an empty packageName the slot is cleared, both here and in the floating window when its
     * content view exists, and the toggle shows ic_add. Otherwise the app icon is shown and the
     * toggle shows ic_remove.
     */
    fun updateIcon(
        packageName: String,
        entryIconId: Int,
        entryAddIconId: Int,
        defaultIconDrawableId: Int
    ) {
        if (packageName.isEmpty()) {
            findViewById<ImageView>(entryIconId).setImageDrawable(null)
            val contentView =
                FloatingManager.getContentView(FloatingHomeApp::class.java)
            contentView?.findViewById<ImageView>(entryIconId)?.setImageDrawable(null)
            contentView?.findViewById<View>(entryAddIconId)?.visibility = View.VISIBLE
            findViewById<ThemeIcon>(defaultIconDrawableId).setImageResId(R.drawable.ic_add)
        } else {
            // If findApp returns null, the icons stay as they were, yet the toggle below still
            // switches to ic_remove.
            AppManager.findApp(packageName)?.let { app ->
                lifecycleScope.launch {
                    findViewById<ImageView>(entryIconId).setImageDrawable(app.loadIcon())
                    val contentView =
                        FloatingManager.getContentView(FloatingHomeApp::class.java)
                    contentView?.findViewById<ImageView>(entryIconId)?.setImageDrawable(app.loadIcon())
                    contentView?.findViewById<View>(entryAddIconId)?.visibility = View.INVISIBLE
                }
            }
            findViewById<ThemeIcon>(defaultIconDrawableId).setImageResId(R.drawable.ic_remove)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val viewModel = ViewModelProvider(this).get(FloatingTipViewModel::class.java)

        // Handler indices run 0 to 7 in call order. The labels skip label5, so from the fifth call
        // on the index no longer matches the label number.
        viewModel.label1.observe(this) { FloatingLayoutHandler(this, 0).invoke(it) }
        viewModel.label2.observe(this) { FloatingLayoutHandler(this, 1).invoke(it) }
        viewModel.label3.observe(this) { FloatingLayoutHandler(this, 2).invoke(it) }
        viewModel.label4.observe(this) { FloatingLayoutHandler(this, 3).invoke(it) }
        viewModel.label6.observe(this) { FloatingLayoutHandler(this, 4).invoke(it) }
        viewModel.label7.observe(this) { FloatingLayoutHandler(this, 5).invoke(it) }
        viewModel.label8.observe(this) { FloatingLayoutHandler(this, 6).invoke(it) }
        viewModel.label9.observe(this) { FloatingLayoutHandler(this, 7).invoke(it) }

// All eight add buttons share tag 7, so the listener cannot tell which button was tapped from the
// tag alone.
listOf(
        R.id.add1,
        R.id.add2,
        R.id.add3,
        R.id.add4,
        R.id.add5,
        R.id.add6,
        R.id.add7,
        R.id.add8,
    ).let { ids ->
        ids.forEach { id ->
            findViewById<View>(id).setOnClickListener(
                TaggedClickListener(
                    7, this
            )
            )
        }
    }
}
}
