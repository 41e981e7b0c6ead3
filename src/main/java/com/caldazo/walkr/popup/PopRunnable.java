/*
 * Runnable that performs one action on a PopMenu, chosen by the mode given at construction, so the
 * action can be posted and run later.
 */
package com.caldazo.walkr.popup;

public final class PopRunnable implements Runnable {
    public final int mode;
    public final PopMenu menu;

    public PopRunnable(PopMenu menu, int mode) {
        this.mode = mode;
        this.menu = menu;
    }

    @Override
    public final void run() {
        PopBase popup = this.menu;
        switch (this.mode) {
            case 0: {
                popup.updateLayout();
                return;
            }
            // Every mode other than 0, not just 1, dismisses the popup.
            default: {
                popup.dismiss();
                return;
            }
        }
    }
}
