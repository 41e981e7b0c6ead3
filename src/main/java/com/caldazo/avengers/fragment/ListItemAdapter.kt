/*
 * Maps ListItems to Models for AppListAdapter and adds three row types whose older BasePresenters
 * run through the RowPresenter bridge. Keeping the ListItem as the model's third argument is what
 * lets RowPresenter and getItem hand the original item back.
 */
package com.caldazo.avengers.fragment

import adapters.AppListAdapter
import android.view.ViewGroup
import app.model.Model
import base.BasePresenter
import com.caldazo.avengers.R
import com.caldazo.avengers.presenter.DeviceRamPresenter
import com.caldazo.avengers.presenter.DeviceTwoColPresenter
import com.caldazo.avengers.presenter.GameBoostItemPresenter
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import model.ListItem

/**
 * The list of the older fragments (BaseFragment). Each ListItem becomes one row of its type, with
 * its data and value as the row's arguments and the item itself as the third; the rows are those
 * of AppListAdapter (666005 a spacer whose data is its height in px), and the older presenters'
 * rows: 1020 a one-column device card and 1021 a two-column one (title and info.InfoItem rows,
 * DeviceFragment), 1050 a game cell (GameBoostFragment). Other types show as empty rows.
 */
class ListItemAdapter : AppListAdapter() {

    @JvmName("setListItems")
    fun setItems(list: List<ListItem>) {
        // For example, a ListItem of type 1050 becomes Model(1050, its data, its value, the item),
        // and the list of rows is replaced as a whole.
        items = list.map { Model(it.type, it.data, it.value, it) }
    }

    /**
     * The base setData takes a List of Model, which erases to the same JVM signature, so Java sees
     * this one as setListData.
     */
    @JvmName("setListData")
    fun setData(list: List<ListItem>) = setItems(list)

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        1020 -> host(parent, R.layout.list_item_device_list, RowPresenter(DeviceRamPresenter()))
        1021 -> host(parent, R.layout.list_item_device_two_col, RowPresenter(DeviceTwoColPresenter()))
        1050 -> host(parent, R.layout.list_item_game_boost, RowPresenter(GameBoostItemPresenter()))
        else -> super.createPresenter(parent, viewType)
    }

    /** Runs an older row presenter on the row: binds it to the row's ListItem, unbinds on detach. */
    class RowPresenter(private val presenter: BasePresenter) : Presenter() {
        override fun bind(model: Model?) {
            // Set on every bind, so that the older presenter works on the view of the row it is
            // bound to now.
            presenter.rootView = view
            // Every model from setItems carries its ListItem as arg3, which is what this cast
            // expects.
            presenter.bind(model!!.arg3 as ListItem)
        }

        /**
         * Releases the wrapped presenter when the row lets go of its item, matching bind.
         */
        override fun onUnbind() = presenter.unbind()
    }

    /** The ListItem shown at [position]. */
    fun getItem(position: Int): ListItem = getItemAt(position)?.arg3 as ListItem
}
