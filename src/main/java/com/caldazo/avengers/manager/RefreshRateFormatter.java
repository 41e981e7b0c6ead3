package com.caldazo.avengers.manager;

import android.view.Display;
import functions.Action;

public final class RefreshRateFormatter implements Action {
    @Override // function.Action
    public final Object invoke(Object obj) {
        // The fractional part is dropped, so 59.94 becomes "59 Hz".
        return "" + ((int) ((Display.Mode) obj).getRefreshRate()) + " Hz";
    }
}
