/*
 * Turns ListItem rows into Model rows for the shared list adapter. Rows come in through setData or
 * the header and footer calls, and createPresenter builds one host per row type, whose presenter
 * reads the Model's value. Each header or footer addition redraws the whole list at once.
 */
package adapter

import adapters.AppListAdapter
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.view.ItemListAdapter
import model.ListItem

/**
 * The grid of RamRunningActivity. Rows by type: 666006 a spacer (its margin as height), 1033 a
 * running app (data its package name).
 */
@SuppressLint("NotifyDataSetChanged")
class AppAdapter : ItemListAdapter() {

    /**
     * A spacer keeps its margin as the value, so a 666006 ListItem with margin 24 becomes
     * Model(666006, 24), which SpacerPresenter reads as a 24 px height; every other type keeps its
     * data.
     */
    private fun toModel(item: ListItem) = Model(item.type, if (item.type == 666006) item.margin else item.data)

    fun addHeader(item: ListItem) {
        headerItems.add(toModel(item))
        notifyDataSetChanged()
    }

    fun addFooter(item: ListItem) {
        footerItems.add(toModel(item))
        notifyDataSetChanged()
    }

    fun setData(data: List<ListItem>) {
        items = data.map { toModel(it) }
    }

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        666006 -> PresenterHost(View(parent.context)).apply { addPresenter(AppListAdapter.SpacerPresenter()) }
        // Inflated without attaching, since the list adds the row itself.
        1033 -> PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.list_item_running_app, parent, false))
            .apply { addPresenter(RunningAppPresenter()) }
        else -> null
    }

    /** A running app's icon and label, or its package name when it can't be resolved. */
    class RunningAppPresenter : Presenter() {
        override fun bind(model: Model?) {
            val packageName = model!!.arg1 as String
            val pm = view.context.packageManager
            val nameView = view.findViewById<TextView>(R.id.app_name)
            val iconView = view.findViewById<ImageView>(R.id.app_icon)
            try {
                val info = pm.getApplicationInfo(packageName, 0)
                nameView.text = info.loadLabel(pm)
                iconView.setImageDrawable(info.loadIcon(pm))
            } catch (e: PackageManager.NameNotFoundException) {
                nameView.text = packageName
                // Clearing the icon keeps a reused row from showing the previous app's icon.
                iconView.setImageDrawable(null)
            }
        }
    }
}
