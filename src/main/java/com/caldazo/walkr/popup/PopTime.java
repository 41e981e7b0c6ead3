package com.caldazo.walkr.popup;

import app.util.ViewUtils;

/**
 * Popup with a fixed width of 146 and corner radius of 22, both passed through ViewUtils.toPixels.
 */
public final class PopTime extends PopBase {

  protected PopTime() {
    super(null);
  }

  @Override
  public int getLayoutId() {
    return 2131427581;
  }

  @Override
  public final int getPopupWidth() {
    return ViewUtils.toPixels(1, 146);
  }

  @Override
  public final int getCornerRadius() {
    return ViewUtils.toPixels(1, 22);
  }
}
