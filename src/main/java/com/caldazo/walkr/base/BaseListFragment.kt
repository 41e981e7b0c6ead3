package com.caldazo.walkr.base

import adapters.RecyclerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.view.ItemListAdapter

abstract class BaseListFragment : BaseFragment() {
    open fun setupExtras() {}

    lateinit var recyclerView: RecyclerView

    override fun getLayoutId() = R.layout.activity_list

    fun getAdapter() = adapter

    private lateinit var adapter: ItemListAdapter

    abstract fun createAdapter(): RecyclerAdapter

    /**
     * Final and called from z once root is set. It keeps the same order as BaseListActivity:
     * createAdapter, setupExtras, afterSetup.
     */
    final override fun initViews() {
        adapter = createAdapter()
        // root is assigned in z before this runs, so the lookup here is valid.
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.adapter = getAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.h(itemDecoration)
        // Starts empty so setupExtras and afterSetup can add items.
        getAdapter().setItems(mutableListOf())
        getAdapter()
        setupExtras()
        afterSetup()
    }

    open fun afterSetup() {}

    open val isEnableAnimator = true

    /**
     * Same helpers as BaseListActivity, but built with 1 instead of 0.
     */
    private val itemDecoration = BaseListAnimatorListener(1, this)
    private val scrollListener = BaseListScrollListener(1, this)
    private var isVisible = true
}
