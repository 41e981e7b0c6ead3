/*
 * Counts display frames for its window. Each Choreographer frame adds one to the window's frame
 * count and posts this callback again, so counting goes on until the callback is removed.
 */
package com.caldazo.avengers.floating.window;

import android.view.Choreographer;

public final class FrameCallbackListener implements Choreographer.FrameCallback {
    public final FloatingPfsWindow owner;

    public FrameCallbackListener(FloatingPfsWindow owner) {
        this.owner = owner;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        FloatingPfsWindow floatingPfsWindow = this.owner;
        floatingPfsWindow.frameCount = floatingPfsWindow.frameCount + 1;
        floatingPfsWindow.choreographer.postFrameCallback(this);
    }
}
