/*
 * Sizes two spacer views from the system bar insets each time window insets are applied:
 * statusBarFix takes the top inset and navBarFix takes the bottom inset. Edge-to-edge mode sets
 * both heights to zero, growth-app mode zeroes only the status spacer, and the insets are returned
 * unchanged.
 */
package com.caldazo.walkr.base

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.caldazo.walkr.R

class ThemeInsetsListener(private val activity: ThemeActivity) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarView: View = activity.findViewById<View>(R.id.statusBarFix)
        val layoutParams: ViewGroup.LayoutParams = statusBarView.layoutParams
        layoutParams.height = if (activity.isGrowthApp || activity.isEdgeToEdge) 0 else systemBarsInsets.top
        statusBarView.layoutParams = layoutParams
        val navBarView: View = activity.findViewById<View>(R.id.navBarFix)
        val navLayoutParams: ViewGroup.LayoutParams = navBarView.layoutParams
        // The navigation spacer's params must be MarginLayoutParams, or this cast throws.
        val marginLayoutParams: ViewGroup.MarginLayoutParams = navLayoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.height = if (activity.isEdgeToEdge) 0 else systemBarsInsets.bottom
        navBarView.layoutParams = marginLayoutParams
        return windowInsets
    }
}
