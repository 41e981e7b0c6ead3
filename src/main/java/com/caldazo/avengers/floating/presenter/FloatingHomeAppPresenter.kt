/*
 * Binds a list row of the floating home-app panel on top of the base presenter's binding. bind
 * runs that binding first, then watches eight label LiveData values from the shared
 * FloatingTipViewModel and gives eight app slots a click listener. updateIcon copies a slot's app
 * icon, or clears it, in both this row and the FloatingHomeApp window's content view when one is
 * returned. createIntent opens FloatingLauncherActivity instead of the base detail screen.
 */
package com.caldazo.avengers.floating.presenter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import animation2.FloatingManager
import animation2.FloatingTipViewModel
import app.battery.TaggedClickListener
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity
import com.caldazo.avengers.floating.window.FloatingHomeApp
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeIcon
import kotlinx.coroutines.launch

/**
 * The list rows of the app-launcher window are built under this name as well.
 */
typealias FloatingLauncherPresenter = FloatingHomeAppPresenter

class FloatingHomeAppPresenter(type: Int) : FloatingItemPresenter(type) {

    override fun bind(model: Model?) {
        super.bind(model)
        val tip = pContext.getViewModel(FloatingTipViewModel::class.java)
        // Each callback gets its list index, so the slots are numbered 0..7; label5 is not in the
        // list, so index 4 goes with label6.
        listOf(tip.label1, tip.label2, tip.label3, tip.label4, tip.label6, tip.label7, tip.label8, tip.label9)
            .forEachIndexed { index, liveData -> observe(liveData, PresenterCallback(index, this)) }
        listOf(
            R.id.app_1, R.id.app_2,
            R.id.app_3, R.id.app_4,
            R.id.app_5, R.id.app_6,
            R.id.app_7, R.id.app_8
        ).forEach { rootView.findViewById<View>(it).setOnClickListener(TaggedClickListener(8, this)) }
    }

    override fun createIntent(): Intent {
        return Intent(pContext.context, FloatingLauncherActivity::class.java)
    }

    /**
     * An empty info clears the slot, shows the add view and puts the add icon on the button.
     * Otherwise info is looked up with AppManager.findApp, and the check icon is set even when
     * that lookup returns null.
     */
    fun updateIcon(info: String, iconId: Int, addIconId: Int, closeIconId: Int) {
        if (info.isEmpty()) {
            rootView.findViewById<ImageView>(iconId).setImageDrawable(null)
            // getContentView can return null, and then only this row changes.
            val windowView = FloatingManager.getContentView(FloatingHomeApp::class.java)
            if (windowView != null) {
                val iconView = windowView.findViewById<ImageView>(iconId)
                if (iconView != null) {
                    iconView.setImageDrawable(null)
                }
                windowView.findViewById<View>(addIconId).visibility = View.VISIBLE
            }
            rootView.findViewById<ThemeIcon>(closeIconId).setImageResId(R.drawable.ic_add)
        } else {
            AppManager.findApp(info)?.let { appInfo ->
                pContext.scope.launch {
                    rootView.findViewById<ImageView>(iconId).setImageDrawable(appInfo.icon())
                    val windowView = FloatingManager.getContentView(FloatingHomeApp::class.java)
                    if (windowView != null) {
                        val iconView = windowView.findViewById<ImageView>(iconId)
                        if (iconView != null) {
                            iconView.setImageDrawable(appInfo.icon())
                        }
                        windowView.findViewById<View>(addIconId).visibility = View.INVISIBLE
                    }
                }
            }
            rootView.findViewById<ThemeIcon>(closeIconId).setImageResId(R.drawable.ic_check)
        }
    }
}
