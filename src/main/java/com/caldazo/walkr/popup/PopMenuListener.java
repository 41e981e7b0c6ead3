/*
 * Callbacks a PopMenu reports to: item selection, refresh and show with the full item list, and a
 * per-item query that returns a boolean.
 */
package com.caldazo.walkr.popup;

import java.util.ArrayList;

public interface PopMenuListener {
  void onMenuItemSelected(MenuModel menuModel, PopMenu menu);

  void onMenuRefresh(ArrayList<MenuModel> arrayList, PopMenu menu);

  void onMenuShow(ArrayList<MenuModel> arrayList, PopMenu menu);

  boolean onMenuItemChecked(MenuModel menuModel, PopMenu menu);
}
