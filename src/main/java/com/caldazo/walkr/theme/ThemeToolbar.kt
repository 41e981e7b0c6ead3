/*
 * Inflates the toolbar layout into itself, wires the settings button and hides three of the
 * inflated items; setTitle and setColorMode then adjust the inflated children.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.battery.ActionClickListener
import com.caldazo.walkr.R

class ThemeToolbar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.theme_toolbar_main, this, true)
        findViewById<View>(R.id.main_settings).setOnClickListener(ActionClickListener(9))

        findViewById<View>(R.id.toolbar_range).visibility = View.GONE
        findViewById<View>(R.id.toolbar_oc).visibility = View.GONE
        findViewById<View>(R.id.toolbar_info).visibility = View.GONE
    }

    /** Shows [title] at the toolbar's start. */
    fun setTitle(title: String) {
        findViewById<ThemeTextView>(R.id.toolbar_title).text = title
    }

    /** Gives the toolbar's themed icons and texts this colour mode. */
    fun setColorMode(colorMode: Int) {
        val views = ArrayList<View>()
        views.add(this)
        // Walks the whole view tree with an explicit stack, starting from this view. A view
        // matching ThemeIcon or ThemeTextView is recoloured and not searched further, and any
        // other ViewGroup has its children pushed.
        while (views.isNotEmpty()) {
            val view = views.removeAt(views.size - 1)
            when (view) {
                is ThemeIcon -> view.colorMode = colorMode
                is ThemeTextView -> view.colorMode = colorMode
                is android.view.ViewGroup -> for (i in 0 until view.childCount) views.add(view.getChildAt(i))
            }
        }
    }
}
