package com.caldazo.avengers.fragment

import adapters.AppListAdapter
import app.model.Model
import model.ListItem

/**
 * The list of the older fragments (BaseFragment). Each ListItem becomes one row of its type, with
 * its data and value as the row's arguments and the item itself as the third; the rows are those
 * of AppListAdapter (666005 a spacer whose data is its height in px). Other types show as empty
 * rows until their presenters are part of the build.
 */
class ListItemAdapter : AppListAdapter() {

    @JvmName("setListItems")
    fun setItems(list: List<ListItem>) {
        items = list.map { Model(it.type, it.data, it.value, it) }
    }

    @JvmName("setListData")
    fun setData(list: List<ListItem>) = setItems(list)

    /** The ListItem shown at [position]. */
    fun getItem(position: Int): ListItem = getItemAt(position)?.arg3 as ListItem
}
