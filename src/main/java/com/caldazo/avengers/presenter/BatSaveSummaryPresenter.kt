/*
 * Drives the battery save summary card. updateState redraws the memory percentage and switches the
 * card between its saving and not-saving looks. It is called from bind, from every BatSaveManager
 * callback and from battery info changes. bind must run before any callback, because updateState
 * uses the lateinit views that bind assigns. unbind removes both listeners. The gear button either
 * opens a write-settings permission dialog or toggles save mode.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.caldazo.avengers.helper.BatHelper
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeRectColorView
import com.caldazo.walkr.util.PermissionUtil
import com.caldazo.walkr.view.PermissionActivity
import e1.BindModel
import f1.BasePresenter
import g1.PermissionDialog
import kotlinx.coroutines.launch
import w0.BatInfo
import z0.IdRes
import z0.StringRes

class BatSaveSummaryPresenter : BasePresenter(), BatSaveManager.SaveStateListener {

    /**
     * Assigned in bind. Touching either view before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivSaveLeft: ThemeRectColorView
    private lateinit var ivSaveRight: ThemeRectColorView
    private val clickListener: View.OnClickListener = WriteSettingsClickListener()
    private val batInfoListener = object : BatInfoManager.BatInfoListener {
        override fun onChanged(info: BatInfo) {
            updateState()
        }

        // Read events are ignored, and only changes refresh the card.
        override fun onRead(info: BatInfo) {}
    }

    private fun updateState() {
        // The memory text is set inside a launched block, so it can land after the synchronous
        // colour and visibility changes below.
        UiScope.scope().launch {
            helper.find(IdRes.tv_save_mem).text(
                FormatHelper.formatPercent(
                    BatHelper.toPercent(MemInfoManager.getMemPercent().toFloat())
                )
            )
        }
        // Saving hides the wait row but keeps its space (INVISIBLE), shows the result icon and
        // sets the "already saved" text. The else branch is the mirror image.
        if (BatSaveManager.isSaving()) {
            ivSaveLeft.setColorMode(8)
            ivSaveRight.setColorMode(2)
            helper.item(IdRes.ll_save_wait).visibility(View.INVISIBLE)
            helper.item(IdRes.iv_save_result).visibility(View.VISIBLE)
            helper.item(IdRes.tv_save_mark).textRes(StringRes.ALREADY_SAVE)
        } else {
            ivSaveLeft.setColorMode(5)
            ivSaveRight.setColorMode(9)
            helper.item(IdRes.ll_save_wait).visibility(View.VISIBLE)
            helper.item(IdRes.iv_save_result).visibility(View.INVISIBLE)
            helper.item(IdRes.tv_save_mark).textRes(StringRes.CAN_SAVE)
        }
    }

    override fun onSaveToggled(saving: Boolean) {
        updateState()
    }

    override fun onSaveStarted() {
        updateState()
    }

    override fun onSaveKeyChanged(key: String?) {
        updateState()
    }

    override fun onSaveReset() {
        updateState()
    }

    override fun bind(model: BindModel) {
        ivSaveLeft = rootView.findViewById(IdRes.iv_save_left)
        ivSaveRight = rootView.findViewById(IdRes.iv_save_right)
        helper.item(IdRes.iv_save_gear).click(clickListener)
        // Draws the current state before the listeners are registered, so the card is right even
        // if no event ever arrives.
        updateState()
        BatInfoManager.addListener(batInfoListener)
        BatSaveManager.addListener(this)
    }

    override fun unbind() {
        BatInfoManager.removeListener(batInfoListener)
        BatSaveManager.removeListener(this)
    }

    inner class WriteSettingsClickListener : View.OnClickListener {

        /**
         * Built on the first click without permission and reused on later clicks, so repeated taps
         * never stack dialogs.
         */
        private var permissionDialog: PermissionDialog? = null

        override fun onClick(view: View) {
            if (!PermissionUtil.canWriteSettings(view.context)) {
                // The elvis operator keeps an existing dialog. Only the first denied click builds
                // and configures one.
                permissionDialog = permissionDialog ?: PermissionDialog(rootView.context, true, true).apply {
                    setTitleRes(StringRes.WRITE_SYSTEM_PERMISSION)
                    setContentRes(StringRes.WRITE_SYSTEM_PERMISSION_TIPS)
                    setListener(object : PermissionDialog.PermissionDialogListener {
                        override fun onConfirm() {
                            val context = helper.context()
                            val intent = Intent(context, PermissionActivity::class.java)
                            // The extra names the settings action that PermissionActivity receives
                            // under "permission_name".
                            intent.putExtra("permission_name", Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            context.startActivity(intent)
                            // The non-null assertion holds because these callbacks belong to the
                            // dialog that was assigned before show.
                            permissionDialog!!.dismiss()
                        }

                        override fun onCancel() {
                            permissionDialog!!.dismiss()
                        }
                    })
                }
                permissionDialog!!.show()
            } else {
                // Flips the stored flag. For example, isSaving false gives saveState true, which
                // calls enableSaveMode and then setSaving(true). The helper call comes before the
                // flag is recorded.
                BatSaveManager.run {
                    val saveState = isSaving().not()
                    if (saveState) {
                        BatHelper.enableSaveMode()
                    } else {
                        BatHelper.disableSaveMode()
                    }
                    setSaving(saveState)
                }
            }
        }
    }
}
