/*
 * Formats a display mode's refresh rate as whole hertz, truncating, so 59.94 gives "59 Hz".
 */
package com.caldazo.avengers.manager;

import android.view.Display;
import functions.Action;

public final class RefreshRateFormatter implements Action {
    @Override // function.Action
    public final Object invoke(Object mode) {
        return "" + ((int) ((Display.Mode) mode).getRefreshRate()) + " Hz";
    }
}
