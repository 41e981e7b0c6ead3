/*
 * Lets callers pass ListItem rows to AppListAdapter: each public method maps them to Models and
 * hands them to the base method of the same name. createPresenter adds the two process rows and
 * leaves every other type, the spacer and the result among them, to the base adapter.
 */
package com.caldazo.avengers.adapter

import adapters.AppListAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import model.AppItem
import model.ListItem

/**
 * The list of the older RAM boost screen, fed with model.ListItem rows (each becomes a model of
 * its type and data): 1036 a running app (data a model.AppItem), 1037 the row shown when no app
 * is running, and the clean list's 666006 spacer and 1034 result (data the freed bytes).
 */
class ProcessListAdapter : AppListAdapter() {

    /**
     * The item's type becomes the model's type and its data becomes arg1, which
     * ProcessItemPresenter casts to AppItem.
     */
    private fun toModel(item: ListItem) = Model(item.type, item.data)

    fun setHeader(item: ListItem) = addHeader(toModel(item))

    /**
     * This overload and the base setData both take a List and erase to the same JVM signature, so
     * Java sees this one as setListData.
     */
    @JvmName("setListData")
    fun setData(data: List<ListItem>) = setData(data.map { toModel(it) })

    /**
     * Renamed for Java to addListItems for the same erasure clash with the base addItems.
     */
    @JvmName("addListItems")
    fun addItems(data: List<ListItem>) = addItems(data.map { toModel(it) })

    fun addItem(item: ListItem) = addItem(toModel(item))

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        1036 -> host(parent, R.layout.list_item_process, ProcessItemPresenter())
        // The no-need row is given its layout and no presenter.
        1037 -> host(parent, R.layout.marvel_boost_no_need)
        else -> super.createPresenter(parent, viewType)
    }

    /** A running app: its icon and label, marked when it is on the clean whitelist. */
    class ProcessItemPresenter : Presenter() {
        override fun bind(model: Model?) {
            // The !! and the cast assume every 1036 row carries an AppItem.
            val app = model!!.arg1 as AppItem
            view.findViewById<ImageView>(R.id.app_icon).setImageDrawable(app.icon)
            view.findViewById<TextView>(R.id.app_name).text = app.name
            // GONE frees the space when an app is not marked; setting the visibility both ways
            // also resets a reused row.
            view.findViewById<View>(R.id.app_whitelisted).visibility = if (app.isWhitelisted) View.VISIBLE else View.GONE
        }
    }
}
