/*
 * Adds one row type on top of AppListAdapter and leaves every other type to it; the whitelist row
 * writes each change straight to the preferences.
 */
package adapters

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.util.PrefsHelper
import items.AppItemModel

/** The list of WhistListActivity: AppListAdapter's rows plus 1038, an app with a whitelist check. */
class WhitelistAdapter : AppListAdapter() {

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        1038 -> host(parent, R.layout.list_item_whitelist, WhitelistPresenter())
        else -> super.createPresenter(parent, viewType)
    }

    /** An app of WhistListActivity (arg1 an items.AppItemModel); its check puts it in or out of the clean whitelist. */
    class WhitelistPresenter : Presenter() {
        override fun bind(model: Model?) {
            val app = model!!.arg1 as AppItemModel
            view.findViewById<ImageView>(R.id.app_icon).setImageDrawable(app.icon)
            view.findViewById<TextView>(R.id.app_name).text = app.name
            val check = view.findViewById<CheckBox>(R.id.app_check)
            // The old listener is removed first, so restoring a reused row's check does not write
            // its previous app to the whitelist.
            check.setOnCheckedChangeListener(null)
            check.isChecked = app.checked
            check.setOnCheckedChangeListener { _, checked ->
                app.checked = checked
                // Works on a mutable copy of the stored set and writes the whole set back.
                val whitelist = PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").toMutableSet()
                // An app without a package name leaves the stored set untouched when checked.
                if (checked) whitelist.add(app.packageName ?: return@setOnCheckedChangeListener)
                else whitelist.remove(app.packageName)
                PrefsHelper.putStringSet("KEY_CLEAN_WHITELIST", whitelist)
            }
            // A tap anywhere on the row toggles the check, which runs the listener above.
            view.setOnClickListener { check.toggle() }
        }
    }

}
