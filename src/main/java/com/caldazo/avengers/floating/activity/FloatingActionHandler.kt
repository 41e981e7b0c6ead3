/*
 * Handles three kinds of settings action through one function object, where mode picks the branch
 * and decides how data and target are cast. Mode 0 stores a seek-bar percentage as the window's
 * alpha pref, shows it in a TextView and reapplies the floating colors. Mode 1 opens a URL taken
 * from a setting item. Any other mode opens the upgrade screen or a message dialog. Every cast is
 * unchecked, so the caller must pass argument types that match the mode or the call throws.
 */
package com.caldazo.avengers.floating.activity

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import animation2.FloatingTheme
import app.battery.DialogPresenterListener
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.dialog.DialogMessage
import app.presenter.AppPrefs
import theme.settings.SettingItemBean
import theme.settings.SettingsItemPresenter

class FloatingActionHandler(private val mode: Int, private val data: Any?, private val target: Any?): (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (mode) {
            0 -> {
                val progress = value as Int
                val activity = data as FloatingBaseActivity

                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    // The key is the activity's preference key plus "_alpha". If prefs is null the
                    // value is not stored, but the label and the colors are still updated.
                    ViewUtils.putIntPref(prefs, "${activity.getPreferenceKey()}_alpha", progress)
                }
                (target as TextView).text = "$progress%"
                // This runs after the pref write and receives the same preference key.
                FloatingTheme.applyFloatingColors(activity.getPreferenceKey())
            }

            1 -> {
                val context = (data as SettingsItemPresenter).pContext.context
                val url = (target as SettingItemBean).arg1 as String
                // Any exception, such as no app being able to view the URL, is swallowed and the
                // tap does nothing.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    context.startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
            else -> {
                // In this branch data is the bean and target is the presenter, the reverse of mode
                // 1.
                val bean = data as SettingItemBean
                val presenter = target as SettingsItemPresenter
                // If arg1 is neither an UpgradeModel nor a String, nothing happens.
                if (bean.arg1 is UpgradeModel){
                    val intent = Intent(presenter.pContext.context, UpgradeActivity::class.java)
                    intent.putExtra("upgrade_model", bean.arg1 as UpgradeModel)
                    presenter.pContext.context.startActivity(intent)
                }else if (bean.arg1 is String){
                    // A string second argument overrides the default dialog text
                    var content = presenter.getPContext().getString(R.string.title_select)
                    if (bean.arg2 is String) content = bean.arg2 as String
                    val dialogMessage = DialogMessage(content = content)
                    dialogMessage.callback = DialogPresenterListener(presenter, bean, dialogMessage, 8)
                    dialogMessage.showFromActivity(presenter.pContext.activity)
                }
            }
        }
        // The result only fits the (Any?) -> Any shape, so every mode returns Unit.
        return Unit
    }
}
