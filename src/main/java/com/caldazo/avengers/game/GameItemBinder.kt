/*
 * Fills one game list row with the app's icon and name. Because it is suspend, it must be called
 * from a coroutine.
 */
package com.caldazo.avengers.game

import android.widget.ImageView
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.theme.ThemeTextView

internal suspend fun GameItemPresenter.bindAppInfo(appInfo: AppInfo) {
    view.apply {
        val icon = findViewById<ImageView>(R.id.icon)
        icon.setImageDrawable(appInfo.icon())

        val title = findViewById<ThemeTextView>(R.id.title)
        title.text = appInfo.name()
    }
}
