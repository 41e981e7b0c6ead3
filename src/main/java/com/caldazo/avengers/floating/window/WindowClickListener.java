/*
 * Click listener whose fixed action code decides what a tap on a floating home-app view does:
 * launch the app in one slot, hide the window, or show it.
 */
package com.caldazo.avengers.floating.window;

import android.view.View;

public final class WindowClickListener implements View.OnClickListener {
    public final int action;
    public final FloatingHomeApp owner;

    public WindowClickListener(FloatingHomeApp owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 and 2 to 8 launch slots 1 to 4 and 6 to 9, skipping slot 5, so code 5 launches
        // slot 6. Code 1 hides with animation, and any other code shows the window.
        switch (this.action) {
            case 0:
                this.owner.launchApp(1);
                return;
            case 1:
                this.owner.animateVisibility(false);
                return;
            case 2:
                this.owner.launchApp(2);
                return;
            case 3:
                this.owner.launchApp(3);
                return;
            case 4:
                this.owner.launchApp(4);
                return;
            case 5:
                this.owner.launchApp(6);
                return;
            case 6:
                this.owner.launchApp(7);
                return;
            case 7:
                this.owner.launchApp(8);
                return;
            case 8:
                this.owner.launchApp(9);
                return;
            default:
                this.owner.animateVisibility(true);
                return;
        }
    }
}
