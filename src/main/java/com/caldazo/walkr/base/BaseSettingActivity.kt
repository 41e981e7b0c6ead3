/*
 * Puts a vertical RecyclerView from activity_setting_list on screen in onCreate. The subclass
 * supplies the adapter through createAdapter and the rows through getSettingItems; the rows are
 * appended after anything already in the adapter.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import model.ListItem
import ui.AppListAdapter

/**
 * A settings list under a toolbar: the subclass gives the adapter and the rows. The adapter exists
 * before getSettingItems runs, so a subclass may put rows straight into it first; the returned rows
 * follow them.
 */
abstract class BaseSettingActivity : ThemeActivity() {

    lateinit var adapter: AppListAdapter

    abstract fun createAdapter(): AppListAdapter

    abstract fun getSettingItems(): List<ListItem>

    override fun getContentLayoutId(): Int = R.layout.activity_setting_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // adapter is lateinit, so reading it before this line throws.
        adapter = createAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.addItems(getSettingItems())
    }
}
