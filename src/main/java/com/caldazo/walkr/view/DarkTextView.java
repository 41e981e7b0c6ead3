/*
 * ThemeTextView that takes color mode 0 at night and mode 5 by day, and keeps mode 5 at all times
 * when disableDark is true. onThemeChanged uses the night flag it receives, and setDisableDark
 * instead checks ThemeManager.isNightMode so the new setting takes effect at once.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caldazo.walkr.theme.ThemeTextView;

import app.state.ThemeManager;

public final class DarkTextView extends ThemeTextView {
    public boolean disableDark;

    @Override
    public final void onThemeChanged(boolean isNightMode) {
        if (isNightMode && !disableDark) {
            setColorMode(0);
        } else {
            setColorMode(5);
        }
    }

  public final void setDisableDark(boolean disableDark) {
    this.disableDark = disableDark;
    if (ThemeManager.isNightMode && !disableDark) {
      setColorMode(0);
    } else {
      setColorMode(5);
    }
  }

  public DarkTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
