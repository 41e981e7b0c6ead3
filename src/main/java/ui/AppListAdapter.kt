/*
 * Adapts model.ListItem rows to the presenter-based list adapter. Each item is wrapped in a Model
 * built from its type and the item, and createPresenter picks a host layout and presenter by type.
 * The add methods build a new list from the current items and assign it, rather than changing the
 * list in place. Presenters read their row back from arg1, so an item of a given type must carry
 * the kind of data that type's presenter casts to.
 */
package ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.activity.ColorActivity
import com.caldazo.avengers.activity.StyleActivity
import com.caldazo.avengers.activity.WhistListActivity
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.view.ItemListAdapter
import model.AppItem
import model.ListItem

/**
 * The rows of the older settings screens (each model's arg1 is its model.ListItem): 666005 a spacer
 * (data its height in px), 666008 an ad row (the ad stand-in shows none), 666002 the upgrade entry
 * (data the screen it opens), 666001 a link (title, icon, url); the screens' own settings: 1060 the
 * theme colour (ColorActivity), 1061 the whitelist (WhistListActivity), 1063 the icon style
 * (StyleActivity); 1054 an app of the older game add screen. Other types get an empty row.
 */
@SuppressLint("NotifyDataSetChanged")
class AppListAdapter : ItemListAdapter() {

    private fun toModel(item: ListItem) = Model(item.type, item)

    fun addItem(item: ListItem) {
        // ArrayList(items) copies the current list, so the new item lands in a new list, which
        // then replaces items.
        items = ArrayList(items).apply { add(toModel(item)) }
    }

    fun addFirst(item: ListItem) {
        // Same as addItem, but inserts at position 0, ahead of every existing row.
        items = ArrayList(items).apply { add(0, toModel(item)) }
    }

    fun addItems(list: List<ListItem>) {
        items = ArrayList(items).apply { addAll(list.map { toModel(it) }) }
    }

    fun setData(list: List<ListItem>) {
        items = list.map { toModel(it) }
    }

    @JvmName("setListItems")
    fun setItems(list: List<ListItem>) = setData(list)

    private fun host(parent: ViewGroup, layoutId: Int, presenter: Presenter) =
        PresenterHost(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)).apply { addPresenter(presenter) }

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        // A spacer needs no layout: a bare View whose height SpacerPresenter sets.
        666005 -> PresenterHost(View(parent.context)).apply { addPresenter(SpacerPresenter()) }
        // A bare View with no presenter, so nothing is ever bound into it.
        666008 -> PresenterHost(View(parent.context))
        666002 -> host(parent, R.layout.list_item_setting_link, UpgradePresenter())
        666001 -> host(parent, R.layout.list_item_setting_link, LinkPresenter())
        1060 -> host(parent, R.layout.list_item_setting_link,
            ScreenPresenter(R.string.setting_color_title, R.drawable.ic_setting_dark_mode, ColorActivity::class.java))
        1061 -> host(parent, R.layout.list_item_setting_link,
            ScreenPresenter(R.string.setting_whitelist_title, R.drawable.ic_setting_general, WhistListActivity::class.java))
        1063 -> host(parent, R.layout.list_item_setting_link,
            ScreenPresenter(R.string.setting_style_title, R.drawable.ic_style_1, StyleActivity::class.java))
        1054 -> host(parent, R.layout.item_game_add_layout, GameAppPresenter())
        else -> null
    }

    /** A settings row that opens [screen]. */
    class ScreenPresenter(private val title: Int, private val icon: Int, private val screen: Class<*>) : Presenter() {
        /**
         * Ignores the model: the title, icon and target screen come from the constructor, so each
         * type gets its own instance.
         */
        override fun bind(model: Model?) {
            view.findViewById<TextView>(R.id.setting_title).setText(title)
            view.findViewById<ImageView>(R.id.setting_icon).setImageResource(icon)
            view.setOnClickListener { v -> v.context.startActivity(Intent(v.context, screen)) }
        }
    }

    class SpacerPresenter : Presenter() {
        override fun bind(model: Model?) {
            // If data is null or not an Int, the height is 0; for example, data 24 gives a 24 px
            // row.
            val height = (model!!.arg1 as ListItem).data as? Int ?: 0
            // A view that has not been laid out yet may have no params, so full-width RecyclerView
            // params are created for it.
            val lp = view.layoutParams ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            lp.height = height
            view.layoutParams = lp
        }
    }

    /** Opens the screen in data. */
    class UpgradePresenter : Presenter() {
        override fun bind(model: Model?) {
            // If data is not a Class, screen is left null and the click then does nothing.
            val screen = (model!!.arg1 as ListItem).data as? Class<*>
            view.findViewById<TextView>(R.id.setting_title).setText(R.string.setting_upgrade)
            view.findViewById<ImageView>(R.id.setting_icon).setImageResource(R.drawable.ic_setting_upgrade)
            view.setOnClickListener { v -> if (screen != null) v.context.startActivity(Intent(v.context, screen)) }
        }
    }

    /** Opens its url in a browser; a row without url does nothing. */
    class LinkPresenter : Presenter() {
        override fun bind(model: Model?) {
            val item = model!!.arg1 as ListItem
            view.findViewById<TextView>(R.id.setting_title).text = item.title
            view.findViewById<ImageView>(R.id.setting_icon).setImageResource(item.icon)
            view.setOnClickListener { v ->
                val url = item.url ?: return@setOnClickListener
                // Only a missing browser is caught; the click then does nothing.
                try {
                    v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    // no browser
                }
            }
        }
    }

    /**
     * An app of the older game add screen (data a model.AppItem): its icon, label and whether it is
     * a game; a tap on the switch adds it to the game boost table or takes it out.
     */
    class GameAppPresenter : Presenter() {
        override fun bind(model: Model?) {
            // The cast requires data to be an AppItem. The click listener keeps that AppItem, and
            // bind reads its selected flag, so a rebound row shows the last choice.
            val app = (model!!.arg1 as ListItem).data as AppItem
            view.findViewById<ImageView>(R.id.icon).setImageDrawable(app.icon)
            view.findViewById<TextView>(R.id.name).text = app.name
            val switch = view.findViewById<ThemeSwitch>(R.id.game_add_switch)
            switch.isChecked = app.selected
            switch.setOnClickListener {
                // The in-memory flag follows the switch first; for an app without a package name,
                // only that flag changes and the table is left untouched.
                app.selected = switch.isChecked
                val pkg = app.packageName ?: return@setOnClickListener
                if (app.selected) DBManager.addGameItem(pkg) else DBManager.removeGameItem(pkg)
            }
        }
    }
}
