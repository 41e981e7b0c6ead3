/*
 * Specializes WidgetEntry2x1Activity for the rotate entry by supplying its icon drawable, its
 * label string and a preview refresh routed to WidgetUpdater with this appWidgetId.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetEntry2x1RotateActivity: WidgetEntry2x1Activity() {

    override fun getIconRes(): Int = R.drawable.ic_widget_rotate
    override fun getLabel(): String = getString(R.string.widget_entry_rotate)

    override fun refreshPreview() {
        WidgetUpdater.refreshRotatePreview(this, appWidgetId)
    }
}
