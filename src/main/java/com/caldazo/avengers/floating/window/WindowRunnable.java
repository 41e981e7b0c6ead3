/*
 * Runnable for the floating home entry. Action 0 plays the eye blink, and every other action hides
 * the entry with an animation.
 */
package com.caldazo.avengers.floating.window;

public final class WindowRunnable implements Runnable {
    public final int action;
    public final FloatingHomeEntry owner;

    public WindowRunnable(FloatingHomeEntry owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 1 to 5 and the default all make the same hide call, so every non-zero code,
        // negative ones included, behaves alike.
        switch (this.action) {
            case 0:
                this.owner.blinkEyes();
                return;
            case 1:
                this.owner.animateVisibility(false);
                return;
            case 2:
                this.owner.animateVisibility(false);
                return;
            case 3:
                this.owner.animateVisibility(false);
                return;
            case 4:
                this.owner.animateVisibility(false);
                return;
            case 5:
                this.owner.animateVisibility(false);
                return;
            default:
                this.owner.animateVisibility(false);
                return;
        }
    }
}
