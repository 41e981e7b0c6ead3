/*
 * Receives the cancel and confirm choices from the dialog button listeners.
 */
package com.caldazo.walkr.dialog;

public interface DialogCallback {
    void onCancel();

    void onConfirm();
}
