/*
 * Fills the presenter view's icon and name from an AppInfo, and must be called from a coroutine.
 */
package com.caldazo.avengers.game

import android.widget.ImageView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.theme.ThemeTextView

internal suspend fun GameAddPresenter.bindAppInfo(appInfo: AppInfo) {
  val icon = view.findViewById<ImageView>(R.id.icon)
  icon.setImageDrawable(appInfo.icon())
  val name = view.findViewById<ThemeTextView>(R.id.name)
  name.text = appInfo.name()
}
