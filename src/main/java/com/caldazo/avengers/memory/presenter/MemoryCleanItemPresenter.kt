/*
 * Fills one row of the cache-cleaning list from a Model whose arg1 holds a Garbage entry, showing
 * icon, name, package name and formatted size. It then attaches a CacheItemClickListener that
 * carries the package name and the raw size. Icon and name come from the installed app when
 * AppManager finds one, and otherwise from a placeholder drawable and the path.
 */
package com.caldazo.avengers.memory.presenter

import android.widget.ImageView
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.Garbage
import com.caldazo.avengers.manager.loadIcon
import com.caldazo.avengers.manager.loadName
import com.caldazo.walkr.presenter.Presenter
import app.presenter.ValueFormatter
import kotlinx.coroutines.launch
import app.model.Model

class MemoryCleanItemPresenter : Presenter() {
    override fun bind(model: Model?) {
        // Precondition: model must be non-null and hold a Garbage in arg1, otherwise the cast
        // throws.
        val garbage = model?.arg1 as Garbage
        val packageName = garbage.pkgName
        val appInfo = AppManager.findApp(packageName)
        if (appInfo != null) {
            // Only the installed-app case sets the icon and name from a coroutine on
            // pContext.scope; the fallback branch sets them directly.
            pContext.scope.launch {
                val icon = view.findViewById<ImageView>(R.id.app_icon)
                icon.setImageDrawable(appInfo.loadIcon())
                val name = view.findViewById<TextView>(R.id.app_name)
                name.text = appInfo.loadName()
            }
        } else {
            // For example, path "/sdcard/cache/foo" shows "foo". A path with no '/' gives
            // lastIndexOf -1, so the whole path is shown.
            val icon = view.findViewById<ImageView>(R.id.app_icon)
            icon.setImageResource(R.drawable.avatar_0)
            val name = view.findViewById<TextView>(R.id.app_name)
            // Without an installed app, show the last path segment instead
            name.text = garbage.path
                .substring(garbage.path.lastIndexOf('/') + 1)
        }

        val appInfo1 = view.findViewById<TextView>(R.id.app_info)
        appInfo1.text = packageName

        val size = view.findViewById<TextView>(R.id.app_size)
        val garbageSize = garbage.size
        size.text = ValueFormatter.formatSize(garbageSize)

        // The package name is passed as appName, so AppCacheActivity receives it under "app_info".
        view.setOnClickListener(CacheItemClickListener(this, packageName, garbageSize))
    }
}
