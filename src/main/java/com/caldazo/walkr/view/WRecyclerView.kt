/*
 * A RecyclerView base class that, on detach, unbinds the presenters of every holder in the
 * adapter's attachedHolders and then empties that list. The nested BaseAdapter turns AdapterItems
 * into Models and builds presenters through createHolder; view type 666006 becomes a spacer row
 * whose height comes from the item's data. WLinearLayoutManager adds nothing to
 * LinearLayoutManager.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Model
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import holder.DelegateHolder
import model.AdapterItem

@SuppressLint("NotifyDataSetChanged")
open class WRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Release the presenters of holders that are still attached
        adapter?.run {
            // This assumes the adapter is an ItemListAdapter and every holder is a
            // PresenterAdapter; any other type throws ClassCastException here.
            val holders = (this as ItemListAdapter).attachedHolders
            for (holder in holders) {
                (holder as PresenterAdapter).presenter.unbindAll()
            }
            // The list is emptied so that a later detach does not unbind the same presenters
            // again.
            holders.clear()
        }
    }

    /**
     * The older "more apps" list: a subclass gives each row type's holder in [createHolder]; 666006
     * rows are spacers (data their height in px). Each row's model carries its AdapterItem.
     */
    abstract class BaseAdapter : ItemListAdapter() {
        protected abstract fun createHolder(parent: ViewGroup, viewType: Int): DelegateHolder?

        override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? =
            createHolder(parent, viewType)?.host ?: if (viewType == 666006) {
                PresenterHost(View(parent.context)).apply { addPresenter(SpacerPresenter()) }
            } else null

        fun addItem(item: AdapterItem) = addItems(listOf(item))

        fun addItems(list: List<AdapterItem>) {
            // A new list replaces items each time; every Model takes the item's type as its view
            // type and the item itself as its argument, which SpacerPresenter reads back as arg1.
            items = items + list.map { Model(it.type, it) }
        }

        private class SpacerPresenter : Presenter() {
            override fun bind(model: Model?) {
                // The data must be an Int pixel height; for example, data 24 gives a 24 px row,
                // and data of any other type throws ClassCastException.
                val height = (model!!.arg1 as AdapterItem).data as Int
                // Existing layout params are reused; only a view without params gets new
                // MATCH_PARENT-wide params.
                val lp = view.layoutParams ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                lp.height = height
                view.layoutParams = lp
            }
        }
    }

    /** The older screens' vertical list layout. */
    class WLinearLayoutManager(context: Context) : LinearLayoutManager(context)
}
