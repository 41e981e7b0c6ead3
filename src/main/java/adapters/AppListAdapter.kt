/*
 * Serves several older screens from one adapter. A screen fills items through setData or addData
 * (or the BindModel overloads) and adds headers and footers one at a time, while createPresenter
 * maps each row type to a layout and presenter through host. Each presenter casts the Model's args
 * to the type its row expects, so a Model built with the wrong arg type fails with a
 * ClassCastException when it is bound. WhitelistAdapter extends this table with its own row type.
 */
package adapters

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.boat.presenter.AppItemPresenter
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.view.ItemListAdapter
import models.BindModel

/**
 * The list of the older clean, cooler and boost screens. Rows by type: 666005 and 666006 a spacer
 * (arg1 its height in px), 1033 and 1051 an app's cache (arg1 a CleanManager.Garbage), 1034 the
 * clean result (arg1 the freed bytes), 1007 an app (arg1 a bean.AppItem), 1008 the cooler result,
 * 1041-1044 a battery saver mode (title, summary, icon).
 */
@SuppressLint("NotifyDataSetChanged")
open class AppListAdapter : ItemListAdapter() {

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    fun setData(data: List<Model>) {
        items = ArrayList(data)
    }

    /**
     * Builds a new list of the old rows followed by the new ones rather than changing the current
     * list in place.
     */
    fun addData(data: List<Model>) {
        items = ArrayList(items).apply { addAll(data) }
    }

    fun addItems(data: List<Model>) = addData(data)

    fun addItem(item: Model) = addData(listOf(item))

    /** The rows of the older clean screen, as models: the type and its value. */
    @JvmName("setBindData")
    fun setData(data: List<BindModel>) = setData(data.map { Model(it.type, it.value) })

    /**
     * BindModel rows become Models of the same type with the value as the first argument.
     */
    fun addHeader(item: BindModel) = addHeader(Model(item.type, item.value))

    fun addFooter(item: BindModel) = addFooter(Model(item.type, item.value))

    fun addHeader(item: Model) {
        headerItems.add(item)
        notifyDataSetChanged()
    }

    fun addFooter(item: Model) {
        footerItems.add(item)
        notifyDataSetChanged()
    }

    /**
     * Without a presenter the inflated layout is shown as it is, as the 1008 row does.
     */
    protected fun host(parent: ViewGroup, layoutId: Int, presenter: Presenter? = null): PresenterHost {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return PresenterHost(view).apply { if (presenter != null) addPresenter(presenter) }
    }

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        // Spacers need no layout: a bare View gets its size from SpacerPresenter.
        666005, 666006 -> PresenterHost(View(parent.context)).apply { addPresenter(SpacerPresenter()) }
        1033, 1051 -> host(parent, R.layout.list_item_garbage, GarbagePresenter())
        1034 -> host(parent, R.layout.list_item_clean_done, CleanDonePresenter())
        1007 -> host(parent, R.layout.list_item_app, AppItemPresenter())
        1008 -> host(parent, R.layout.list_item_cool_done)
        1041, 1042, 1043, 1044 -> host(parent, R.layout.list_item_bat_save, BatSaveModePresenter())
        else -> null
    }

    /** Gives the row the height in arg1. */
    class SpacerPresenter : Presenter() {
        override fun bind(model: Model?) {
            // Takes arg1 when it is an Int, else the model's height, so Model(666006, 48) gives a
            // 48 px row.
            val height = model!!.arg1 as? Int ?: model.height
            // Keeps the params the view already has; a new bare View gets full-width params.
            val lp = view.layoutParams ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            lp.height = height
            view.layoutParams = lp
            view.visibility = model.visibility
        }
    }

    /** One app's cache: its icon, label and cache size. */
    class GarbagePresenter : Presenter() {
        override fun bind(model: Model?) {
            val garbage = model!!.arg1 as CleanManager.Garbage
            val pm = view.context.packageManager
            val nameView = view.findViewById<TextView>(R.id.garbage_name)
            val iconView = view.findViewById<ImageView>(R.id.garbage_icon)
            try {
                // An app that is no longer installed throws NameNotFoundException, and the row
                // falls back to its package name as the label.
                val info = pm.getApplicationInfo(garbage.pkgName, PackageManager.GET_META_DATA)
                nameView.text = info.loadLabel(pm)
                iconView.setImageDrawable(info.loadIcon(pm))
            } catch (e: PackageManager.NameNotFoundException) {
                nameView.text = garbage.pkgName
            }
            view.findViewById<TextView>(R.id.garbage_size).text = DisplayFormatter.formatCapacity(garbage.size)
        }
    }

    /** A battery saver mode of BatSaveActivity: arg1 its title, arg2 its summary (string ids), arg3 its icon. */
    class BatSaveModePresenter : Presenter() {
        override fun bind(model: Model?) {
            // setText and setImageResource get an Int here, so arg1 to arg3 must be resource ids,
            // not text.
            view.findViewById<TextView>(R.id.bat_save_title).setText(model!!.arg1 as Int)
            view.findViewById<TextView>(R.id.bat_save_summary).setText(model.arg2 as Int)
            view.findViewById<ImageView>(R.id.bat_save_icon).setImageResource(model.arg3 as Int)
            // A tap applies the row's mode through BatSaveManager and turns the saver on.
            val mode = modes[model.type] ?: return
            // The listener is set on every bind, so a reused row applies its current mode.
            view.setOnClickListener {
                BatSaveManager.setSaverMode(mode)
                // Only switches the saver on when it is off; a saver that is already on just gets
                // the new mode.
                if (!BatSaveManager.getSaverSwitch()) BatSaveManager.setSaverSwitch(true)
            }
        }

        companion object {
            /** The saver mode of each row type, in BatSaveFragment's order. */
            val modes = mapOf(
                1041 to "SAVER_MODE_CLASSIC", 1042 to "SAVER_MODE_LONG_LIFE",
                1043 to "SAVER_MODE_SLEEP", 1044 to "SAVER_MODE_CUSTOM",
            )
        }
    }

    /** The bytes freed by the clean. */
    class CleanDonePresenter : Presenter() {
        override fun bind(model: Model?) {
            // Only a Long is read; any other arg1, including an Int such as 1024, shows as 0 freed
            // bytes.
            val size = model!!.arg1 as? Long ?: 0L
            view.findViewById<TextView>(R.id.clean_done_size).text =
                view.context.getString(R.string.clean_done_size, DisplayFormatter.formatCapacity(size))
        }
    }
}
