/*
 * Builds a floating launcher with app slots that can collapse into a single expand button.
 * createView inflates the layout, then on the main dispatcher sets each tagged ThemeIcon from
 * AppPrefs and calls loadAppIcons. It also wires the click listeners and posts a HideRunnable
 * after 2500 ms. launchApp starts the package saved for a slot and posts another HideRunnable.
 * animateVisibility cross-fades the expand button with the slot list while resizing the list; icon
 * loading goes through bindAppSlot and appIcon.
 */
package com.caldazo.avengers.floating.window

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import animation2.FloatingTheme
import animation2.ViewSizeAnimatorListener
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.presenter.AppPrefs
import app.state.ThemeManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.loadIcon
import kotlinx.coroutines.withContext

class FloatingHomeApp: FloatingView2 {
    override fun getTitle() = "key_floating_home_app"

    override fun release() {
    }

    /**
     * Main-looper handler shared by createView and launchApp for their delayed HideRunnable posts.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var view: View
    /**
     * Set by animateVisibility; while it is true, further calls return without starting another
     * animation.
     */
    var animating = false
    /**
     * Width of the slot list, taken from its measured width on the first animateVisibility call. A
     * value of 0 means it is not yet captured, so an unmeasured list is read again on the next
     * call.
     */
    var baseWidth = 0

    override fun createView(context: Context): View {
        view = LayoutInflater.from(context).inflate(R.layout.layout_floating_home_app, null)
        FloatingTheme.applyHomeAppColors(view)
        // Runs on Dispatchers.Main because it touches views; loadAppIcons leaves the main thread
        // only inside appIcon.
        AppPrefs.scope.launch(Dispatchers.Main) {
            for (i in 1..9) {
                // Slots here are found by the string tags "1" through "9", not by id.
                val app = view.findViewWithTag<ThemeIcon>("$i")
                app.setImageResId(AppPrefs.getAppIconRes(view.context, i))
            }
            // Each slot then shows the icon of the app saved for it, or its empty mark.
            loadAppIcons()
        }
        // Each listener gets this window and a code: the eight items pass 0 and 2 to 8, expand
        // passes 9 and collapse passes 1.
        view.findViewById<View>(R.id.home_item_1).setOnClickListener(WindowClickListener(this, 0))
        view.findViewById<View>(R.id.home_item_2).setOnClickListener(WindowClickListener(this, 2))
        view.findViewById<View>(R.id.home_item_3).setOnClickListener(WindowClickListener(this, 3))
        view.findViewById<View>(R.id.home_item_4).setOnClickListener(WindowClickListener(this, 4))
        view.findViewById<View>(R.id.home_item_5).setOnClickListener(WindowClickListener(this, 5))
        view.findViewById<View>(R.id.home_item_6).setOnClickListener(WindowClickListener(this, 6))
        view.findViewById<View>(R.id.home_item_7).setOnClickListener(WindowClickListener(this, 7))
        view.findViewById<View>(R.id.home_item_8).setOnClickListener(WindowClickListener(this, 8))
        view.findViewById<View>(R.id.home_expand).setOnClickListener(WindowClickListener(this, 9))
        view.findViewById<View>(R.id.home_collapse).setOnClickListener(WindowClickListener(this, 1))
        // 2500 ms after creation, a HideRunnable with code 1 runs on the main looper.
        handler.postDelayed(HideRunnable(this, 1), 2500)
        return view
    }

    /**
     * An empty saved package, or one with no launch intent, starts nothing. In every case a
     * HideRunnable with code 0 is posted to run 1000 ms later.
     */
    fun launchApp(appId: Int) {
        val pkgName = AppPrefs.getAppPackage(appId)
        if (pkgName.isNotEmpty()) {
            val context = ThemeManager.getAppContext()
            val pm = context.packageManager
            val intent = pm.getLaunchIntentForPackage(pkgName)
            if (intent != null) {
                context.startActivity(intent)
            }
        }
        handler.postDelayed(HideRunnable(this, 0), 1000L)
    }

    fun animateVisibility(show: Boolean) {
        if (animating) return
        animating = true
        val firstView = view.findViewById<View>(R.id.home_expand)
        val secondView = view.findViewById<View>(R.id.home_list_content)
        if (baseWidth == 0) {
            baseWidth = secondView.measuredWidth
        }
        // Example with show = true and baseWidth 240: the expand button fades from 1 to 0, the
        // list fades from 0 to 1 and the width runs from 0 to 240. With show = false, each runs
        // the other way.
        val animator1 = ObjectAnimator.ofFloat(firstView, "alpha",
            if (show) 1f else 0f, if (show) 0f else 1f)
        val animator2 = ObjectAnimator.ofFloat(secondView, "alpha",
            if (show) 0f else 1f, if (show) 1f else 0f)
        val animator3 = ValueAnimator.ofInt(if (show) 0 else baseWidth, if (show) baseWidth else 0)
        // Width values go to ViewSizeAnimatorListener with the list and 1. Start and end events go
        // to FloatingSwitchListener with both views, this window, show and 0.
        animator3.addUpdateListener(ViewSizeAnimatorListener(secondView, 1))
        animator3.addListener(FloatingSwitchListener(firstView, secondView, this, show, 0))
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator1, animator2, animator3)
        // All three animators run together and share the 400 ms set on the AnimatorSet.
        animatorSet.duration = 400
        animatorSet.start()
    }

}


/**
 * Looks up the installed icon on the IO dispatcher. Any exception, such as NameNotFoundException
 * for a package that is not installed, returns null instead.
 */
private suspend fun appIcon(pkgName: String): Drawable? = withContext(Dispatchers.IO) {
    try {
        ThemeManager.getAppContext().packageManager.getApplicationIcon(pkgName)
    } catch (e: Exception) {
        null
    }
}

// emptyId: view shown only when no app is set for the slot; iconId: the slot's icon view.
private suspend fun FloatingHomeApp.bindAppSlot(index: Int, emptyId: Int, iconId: Int) {
    val packageName = AppPrefs.getAppPackage(index)
    if (packageName.isEmpty()) {
        view.findViewById<View>(emptyId).visibility = View.VISIBLE
        return
    }
    // INVISIBLE rather than GONE keeps the empty mark's space in the layout. If getAppInfo returns
    // null, the icon view is left as it was.
    view.findViewById<View>(emptyId).visibility = View.INVISIBLE
    AppManager.getAppInfo(packageName)?.let { app ->
        val iconView = view.findViewById<ImageView>(iconId)
        iconView.setImageDrawable(app.loadIcon())
    }
}

/**
 * Binds slots 1 to 3 and 6 to 9 through bindAppSlot, and slot 4 inline. Each call passes the
 * slot's empty-mark view id and icon view id.
 */
internal suspend fun FloatingHomeApp.loadAppIcons() {
    bindAppSlot(1, 2131231067, 2131231069)
    bindAppSlot(2, 2131231071, 2131231073)
    bindAppSlot(3, 2131231075, 2131231077)

    // Slot 4 first shows the installed application icon, then the app info icon if known.
    val packageName = AppPrefs.getAppPackage(4)
    if (packageName.isEmpty()) {
        view.findViewById<View>(2131231079).visibility = View.VISIBLE
    } else {
        view.findViewById<View>(2131231079).visibility = View.INVISIBLE
        val icon = view.findViewById<ImageView>(2131231081)
        // A null from appIcon leaves the view with no drawable. When getAppInfo also returns an
        // entry, its loadIcon result replaces this one.
        icon.setImageDrawable(appIcon(packageName))
        AppManager.getAppInfo(packageName)?.let { app ->
            view.findViewById<ImageView>(2131231081).setImageDrawable(app.loadIcon())
        }
    }

    bindAppSlot(6, 2131231083, 2131231085)
    bindAppSlot(7, 2131231087, 2131231089)
    bindAppSlot(8, 2131231091, 2131231093)
    bindAppSlot(9, 2131231095, 2131231097)
}
