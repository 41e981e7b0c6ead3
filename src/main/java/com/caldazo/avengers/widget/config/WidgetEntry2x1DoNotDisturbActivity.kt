/*
 * Specializes WidgetEntry2x1Activity for the do-not-disturb entry by supplying its icon drawable,
 * its label string and a preview refresh routed to WidgetUpdater with this appWidgetId.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetEntry2x1DoNotDisturbActivity: WidgetEntry2x1Activity() {

    override fun getIconRes(): Int = R.drawable.ic_widget_do_not_disturb
    override fun getLabel(): String = getString(R.string.widget_entry_do_not_disturb)

    override fun refreshPreview() {
        WidgetUpdater.refreshDoNotDisturbPreview(this, appWidgetId)
    }
}
