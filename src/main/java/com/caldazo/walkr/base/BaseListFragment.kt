package com.caldazo.walkr.base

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

    abstract fun createAdapter(): ItemListAdapter

    /**
     * Final and called from onViewCreated once root is set. It keeps the same order as BaseListActivity:
     * createAdapter, setupExtras, afterSetup.
     */
    final override fun initViews() {
        adapter = createAdapter()
        // root is assigned in onViewCreated before this runs, so the lookup here is valid.
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.adapter = getAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addOnScrollListener(scrollListener)
        // Starts empty so setupExtras and afterSetup can add items.
        getAdapter().setItems(mutableListOf())
        setupExtras()
        afterSetup()
    }

    open fun afterSetup() {}

    /** Set until loadData has built the list; onResume builds it then. */
    var needLoad = true

    /** Builds the list's items; lists that load their data lazily override it. */
    open fun loadData() {}

    /** Rebuilds the list. */
    open fun onRefresh() {}

    override fun onResume() {
        super.onResume()
        if (needLoad) {
            needLoad = false
            loadData()
        }
    }

    open val isEnableAnimator = true

    /**
     * Same helpers as BaseListActivity, but built with 1 instead of 0.
     */
    private val animatorListener = BaseListAnimatorListener(1, this)
    private val scrollListener = BaseListScrollListener(1, this)
    var isLoaded = true
}
