/*
 * Base for activities that show one vertical RecyclerView list. onCreate builds the subclass's
 * adapter, attaches it with an empty item list, then runs setupExtras and afterSetup as hooks.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.view.ItemListAdapter

abstract class BaseListActivity : ThemeActivity() {
    open fun setupExtras() {}

    lateinit var recyclerView: RecyclerView

    override fun getContentLayoutId() = R.layout.activity_list

    fun getAdapter() = adapter

    private lateinit var adapter: ItemListAdapter

    abstract fun createAdapter(): ItemListAdapter

    /**
     * Final so this order stays fixed. recycler_view must already be in the content view when
     * super.onCreate returns.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = createAdapter()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.adapter = getAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addOnScrollListener(scrollListener)
        getAdapter().setItems(mutableListOf())
        setupExtras()
        afterSetup()
    }

    open fun afterSetup() {}

    open val isEnableAnimator = true

    /**
     * Created with the object, so both listeners exist before onCreate uses them.
     */
    private val animatorListener = BaseListAnimatorListener(0, this)
    private val scrollListener = BaseListScrollListener(0, this)
    @set:JvmName("setListVisible")
    var isVisible = true
}
