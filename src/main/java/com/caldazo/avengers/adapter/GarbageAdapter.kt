/*
 * Turns ListItem rows into Models and keeps them in the list's header, body and footer.
 * createPresenter picks a row view and presenter by the model's type, and the garbage row
 * presenter reads its CleanItem back from the model. Adding a header or footer redraws the whole
 * list at once. setData only swaps the body and makes no notify call of its own.
 */
package com.caldazo.avengers.adapter

import adapters.AppListAdapter
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.cleaner.CleanManager
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.view.ItemListAdapter
import model.ListItem

/**
 * The list of RomCleanAppInfoActivity. Rows by type: 666006 a spacer (data its height in px), 1051
 * one package's garbage (data a CleanManager.CleanItem).
 */
@SuppressLint("NotifyDataSetChanged")
class GarbageAdapter : ItemListAdapter() {

    /**
     * The ListItem's type becomes the model's type and its data becomes the model's first
     * argument, arg1, which CleanItemPresenter casts back.
     */
    private fun toModel(item: ListItem) = Model(item.type, item.data)

    fun addHeader(item: ListItem) {
        headerItems.add(toModel(item))
        // Redraws every row, which the lint suppression on the class allows; each added header or
        // footer costs one full refresh.
        notifyDataSetChanged()
    }

    fun addFooter(item: ListItem) {
        footerItems.add(toModel(item))
        notifyDataSetChanged()
    }

    fun setData(data: List<ListItem>) {
        // Replaces the body rows wholesale, in the order given.
        items = data.map { toModel(it) }
    }

    /**
     * An unknown view type gets no host (null).
     */
    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? = when (viewType) {
        // A spacer is a bare View with no layout of its own.
        666006 -> PresenterHost(View(parent.context)).apply { addPresenter(AppListAdapter.SpacerPresenter()) }
        // Inflates without attaching (attachToRoot false), because the list attaches its rows
        // itself.
        1051 -> PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.list_item_garbage, parent, false))
            .apply { addPresenter(CleanItemPresenter()) }
        else -> null
    }

    /** The package's icon and label (its scanned label when it can't be resolved) and its garbage size. */
    class CleanItemPresenter : Presenter() {
        override fun bind(model: Model?) {
            // The !! and the cast assume every 1051 row carries a CleanManager.CleanItem; a null
            // model or other data throws.
            val item = model!!.arg1 as CleanManager.CleanItem
            val pm = view.context.packageManager
            val nameView = view.findViewById<TextView>(R.id.garbage_name)
            val iconView = view.findViewById<ImageView>(R.id.garbage_icon)
            try {
                // Flags 0 asks for no extra package information, only the label and icon.
                val info = pm.getApplicationInfo(item.packageName, 0)
                nameView.text = info.loadLabel(pm)
                iconView.setImageDrawable(info.loadIcon(pm))
            } catch (e: PackageManager.NameNotFoundException) {
                nameView.text = item.label
                // Cleared so that a reused row does not keep another app's icon.
                iconView.setImageDrawable(null)
            }
            // item.size is in bytes and is turned into a readable capacity.
            view.findViewById<TextView>(R.id.garbage_size).text = DisplayFormatter.formatCapacity(item.size)
        }
    }
}
