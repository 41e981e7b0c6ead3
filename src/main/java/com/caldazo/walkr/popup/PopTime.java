/*
 * PopBase popup that supplies its own layout resource, a width of 146 and a corner radius of 22,
 * both passed through ViewUtils.toPixelSize with first argument 1.
 */
package com.caldazo.walkr.popup;

import android.content.Context;

import app.util.ViewUtils;

public final class PopTime extends PopBase {

  public PopTime(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return 2131427581;
  }

  @Override
  public final int getPopupWidth() {
    return ViewUtils.toPixelSize(1, 146);
  }

  @Override
  public final int getCornerRadius() {
    return ViewUtils.toPixelSize(1, 22);
  }
}
