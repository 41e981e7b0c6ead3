/*
 * Binds one of several settings rows chosen by type3. Each branch casts data.arg1 to
 * SettingItemBean, sets its icon, title and click handler, then calls super.bind so the base
 * presenter works from the updated bean. Types 0 to 4 use fixed string resources and different
 * handlers, while any other value builds a version row whose content is a string resource followed
 * by the installed versionName.
 */
package theme.settings

import android.content.pm.PackageManager
import app.battery.ActionDispatcher
import app.model.Model
import com.caldazo.avengers.floating.activity.FloatingActionHandler
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.walkr.dialog.DialogAction

class SettingsItemPresenter(val type3: Int) : FloatingItemPresenter(1) {
    override fun bind(data: Model?) {
        when (type3) {
            0 -> {
                // Null data or arg1, or an arg1 that is not a SettingItemBean, makes this cast
                // throw; the same holds in every branch.
                val item = data?.arg1 as SettingItemBean
                item.icon = 2131165386
                item.title = pContext.getString(2131624563)
                item.content = pContext.getString(2131624562)
                item.click = DialogAction(1)

                super.bind(data)
            }
            1 -> {
                val item = data?.arg1 as SettingItemBean
                item.icon = 2131165561
                item.title = pContext.getString(2131624575)
                item.content = pContext.getString(2131624574)
                // Kind 0 opens the language sheet; the action passed to the sheet applies the
                // chosen language.
                item.click = LanguageItemAction(this, 0)

                super.bind(data)
            }
            2 -> {
                val item = data?.arg1 as SettingItemBean
                item.icon = 2131165423
                item.title = pContext.getString(2131624580)
                item.content = pContext.getString(2131624579)
                item.click = FloatingActionHandler(1, this, item)

                super.bind(data)
            }
            3 -> {
                val item = data?.arg1 as SettingItemBean
                item.icon = 2131165426
                item.title = pContext.getString(2131624584)
                item.content = pContext.getString(2131624581)
                item.click = ActionDispatcher(9, this)

                super.bind(data)
            }
            4 -> {
                val item = data?.arg1 as SettingItemBean
                item.icon = 2131165471
                item.title = pContext.getString(2131624593)
                item.content = pContext.getString(2131624591)
                item.click = FloatingActionHandler(2, item, this)

                super.bind(data)
            }
            else -> {
                val item = data?.arg1 as SettingItemBean
                item.icon = 2131165348
                item.title = pContext.getString(2131624555)

                var versionName = pContext.getString(2131624554)
                val context = view.context
                val packageName = context.packageName
                var version = ""

                // If the package lookup fails, the stack trace is printed and version stays empty,
                // so content is just the prefix string; a null versionName is skipped the same
                // way.
                try {
                    context.packageManager.getPackageInfo(packageName, 0).versionName?.let { version = it }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }


                // The prefix and version are joined with no separator, so any spacing must come
                // from the string resource.
                versionName += version
                item.content = versionName

                super.bind(data)
            }
        }
    }
}
