/*
 * Forwards a click on a DialogInput button to the dialog's callback, with index 0 meaning cancel
 * and every other index meaning confirm.
 */
package com.caldazo.walkr.dialog;

import android.view.View;

public final class DialogInputClickListener implements View.OnClickListener {
    public final int index;
    public final DialogInput dialog;

    public DialogInputClickListener(DialogInput dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Read on each click rather than stored here; when the dialog has no callback the
                // click is silently dropped.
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
