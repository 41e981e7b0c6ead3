/*
 * Routes a click on a DialogCustom button to that dialog's callback: index 0 calls onCancel and
 * any other index calls onConfirm.
 */
package com.caldazo.walkr.dialog;

import android.view.View;

public final class CustomDialogClickListener implements View.OnClickListener {
    public final int index;
    public final DialogCustom dialog;

    public CustomDialogClickListener(DialogCustom dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The callback is read at click time, so one set after this listener is attached
                // is still used; a null callback makes the click do nothing.
                DialogCallback dialogCallback = this.dialog.callback;
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                }
                return;
            default:
                DialogCallback dialogCallback2 = this.dialog.callback;
                if (dialogCallback2 != null) {
                    dialogCallback2.onConfirm();
                }
                return;
        }
    }
}
