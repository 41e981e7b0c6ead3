package com.caldazo.avengers.floating.activity

import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.walkr.dialog.DialogCallback
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * Callback of the assistive-touch explanation dialog. Confirm stores "key_accessibility_accept",
 * turns the switch on and opens the window; cancel leaves the switch off.
 */
class AccessibilityConsent(
    private val toggle: ThemeSwitch,
    private val activity: FloatingAssistantActivity,
    private val dialog: DialogMessage
) : DialogCallback {

    override fun onCancel() {
        dialog.dismissAllowingStateLoss()
    }

    override fun onConfirm() {
        dialog.dismissAllowingStateLoss()
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "key_accessibility_accept", true) }
        toggle.isChecked = true
        activity.onEntryClicked()
    }
}
