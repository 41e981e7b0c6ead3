/*
 * One callback for each explanation dialog. On confirm it picks the settings screen by mode and
 * starts it from the owner when the owner is a Context, else from the dialog's context. A failed
 * start is only logged.
 */
package callback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogCallback

/**
 * Callback of the permission explanation dialogs. Cancel closes the dialog; confirm closes it and
 * opens the system screen where the permission is granted. The mode names the permission:
 * 2 and 10 writing system settings, 11 usage access, 17 drawing over other apps.
 */
class PickerData(private val mode: Int, private val owner: Any, private val dialog: DialogBase) : DialogCallback {

    override fun onCancel() {
        dialog.dismissAllowingStateLoss()
    }

    override fun onConfirm() {
        val context = owner as? Context ?: dialog.requireContext()
        dialog.dismissAllowingStateLoss()
        val intent = when (mode) {
            // The package URI opens this app's own entry; the usage access screen takes no URI.
            // Mode 17 and every other unlisted mode open the overlay screen.
            2, 10 -> Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName))
            11 -> Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            else -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        }
        // Starting an activity from a context that is not an activity needs a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A device without the settings screen leaves the permission as it is.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
