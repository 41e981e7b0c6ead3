/*
 * Passes a click on a DialogMessage button to the dialog's callback: index 0 calls onCancel, any
 * other index calls onConfirm.
 */
package com.caldazo.walkr.dialog;

import android.view.View;

public final class DialogMessageClickListener implements View.OnClickListener {
    public final int index;
    public final DialogMessage dialog;

    public DialogMessageClickListener(DialogMessage dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The callback field is read when the click happens, so it may change after
                // attachment; if it is null nothing happens.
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
