/*
 * Runnable that hides its floating home app with an animation when run. Both switch branches make
 * the same hide call, so the action code given at construction does not change what happens.
 */
package com.caldazo.avengers.floating.window;

public final class HideRunnable implements Runnable {
    public final int action;
    public final FloatingHomeApp owner;

    public HideRunnable(FloatingHomeApp owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        FloatingHomeApp floatingHomeApp = this.owner;
        switch (i) {
            case 0:
                floatingHomeApp.animateVisibility(false);
                return;
            default:
                floatingHomeApp.animateVisibility(false);
                return;
        }
    }
}
