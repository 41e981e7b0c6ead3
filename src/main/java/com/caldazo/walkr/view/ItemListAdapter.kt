/*
 * Shows one scrolling list made of three back-to-back segments: header models, the main items and
 * footer models. Each position's model type becomes its view type. Every row holder is a
 * PresenterAdapter wrapping a PresenterHost. The subclass gets the first chance to build that host
 * in createPresenter, and otherwise a fixed table pairs each known type with a layout and a
 * presenter. Models are bound when a row is attached to the window and unbound when it is
 * detached, and attachedHolders tracks which holders are attached at any moment.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.battery.CardPresenter
import app.presenter.ItemType
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.PresenterHost
import app.model.Model
import theme.settings.DarkModeItemPresenter
import theme.settings.SettingsItemPresenter
import theme.settings.ThemePickerPresenter
import app.util.ViewUtils
import text.TextConfigPresenter

/**
 * Suppressed because assigning items always refreshes the whole list with notifyDataSetChanged
 * rather than with per-row notifications.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the holders currently attached: each is added after binding in onViewAttachedToWindow
     * and removed after unbinding on detach, and the hash set ignores a repeated attach of the
     * same holder.
     */
    val attachedHolders = hashSetOf<RecyclerView.ViewHolder>()

    /**
     * Header and footer lists are changed in place; unlike items, changing them sends no
     * notification, so the caller must notify the adapter.
     */
    val headerItems = arrayListOf<Model>()
    val footerItems = arrayListOf<Model>()
    var items: List<Model> = arrayListOf()
        /**
         * The JVM name is changed because the generated setter setItems(List) would otherwise
         * clash with the explicit setItems function below.
         */
        @JvmName("assignItems")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The same as assigning [items]. */
    fun setItems(list: List<Model>) {
        items = list
    }

    /**
     * Rows are the three segments added up, e.g. 2 headers, 5 items and 1 footer give 8 positions.
     */
    override fun getItemCount() = items.size + headerItems.size + footerItems.size

    /**
     * Positions outside every segment have no model and report view type 0.
     */
    override fun getItemViewType(position: Int) = getItemAt(position)?.type ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding happens in onViewAttachedToWindow.
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val presenter = createPresenter(parent, viewType)
        // Every holder must be a PresenterAdapter, because the attach and detach callbacks cast to
        // it without checking.
        if (presenter != null) return PresenterAdapter(presenter)

        // Other adapters to delegate to; there are none.
        emptyList<ItemListAdapter>().forEach { adapter ->
            val delegated = adapter.createPresenter(parent, viewType)
            if (delegated != null) return PresenterAdapter(delegated)
        }

        // Fallback table for types the subclass did not handle. Each case inflates its layout
        // against parent without attaching it, except TEXT_CONFIG, which builds an empty
        // FrameLayout. Several settings types share layout_settings_item and differ only in the
        // argument passed to SettingsItemPresenter.
        val presenterHost = when (viewType) {
            ItemType.DIVIDER -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_card_battery, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(19))
            }
            ItemType.TEXT_CONFIG -> PresenterHost(FrameLayout(parent.context)).apply {
                addPresenter(TextConfigPresenter())
            }
            ItemType.ROW_SPACE -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_card_storage, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(18))
            }
            ItemType.ROW_TITLE -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_card_cpu, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(21))
            }
            ItemType.GROWTH_APP -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_card_ram, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(22))
            }
            ItemType.GROWTH_HEADER -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_card_network, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(23))
            }
            ItemType.SETTING_ITEM -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(FloatingItemPresenter(1))
            }
            ItemType.ROW_VIEW -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_view_card, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(25))
            }
            ItemType.SETTING_UPGRADE -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(SettingsItemPresenter(4))
            }
            ItemType.SETTING_THEME -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_theme_picker, parent, false, "inflate(...)")).apply {
                addPresenter(ThemePickerPresenter())
            }
            ItemType.SETTING_DARK_MODE -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(DarkModeItemPresenter())
            }
            ItemType.SETTING_LANGUAGE -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(SettingsItemPresenter(1))
            }
            ItemType.SETTING_ACTION -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(SettingsItemPresenter(3))
            }
            ItemType.SETTING_ABOUT -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(SettingsItemPresenter(2))
            }
            ItemType.SETTING_VERSION -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(SettingsItemPresenter(5))
            }
            ItemType.SETTING_DIALOG -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_settings_item, parent, false, "inflate(...)")).apply {
                addPresenter(SettingsItemPresenter(0))
            }
            ItemType.PERMISSION_CARD -> PresenterHost(ViewUtils.inflate(parent, R.layout.layout_card_alignment, parent, false, "inflate(...)")).apply {
                addPresenter(CardPresenter(24))
            }
            else -> PresenterHost(View(parent.context))
        }

        // For a view type no case matches, the host wraps a bare View and has no presenter added.
        return PresenterAdapter(presenterHost)
    }

    /**
     * Subclass hook tried first for every view type; returning null passes the type on to the
     * built-in table.
     */
    abstract fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost?

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as PresenterAdapter).apply {
            // bindingAdapterPosition is -1 (NO_POSITION) once the holder's item has been removed.
            // getItemAt then returns null and the bind is skipped, yet the holder is still
            // recorded as attached.
            val model = getItemAt(bindingAdapterPosition)
            if (model != null) {
                presenter.bindModel(model)
            }
        }
        attachedHolders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as PresenterAdapter).apply {
            // Pairs with bindModel on attach, so each bind is matched by an unbind when the row
            // leaves the window.
            presenter.unbindAll()
        }
        attachedHolders.remove(holder)
    }

    /**
     * Maps a position to its segment by subtracting the sizes of the segments before it. For
     * example, with 2 headers, 5 items and 1 footer: 1 gives headerItems[1], 4 gives items[2], 7
     * gives footerItems[0], and 8 or -1 give null.
     */
    fun getItemAt(position: Int): Model? {
        if (position < 0) return null
        val listItemsSize = this.items.size
        val headerSize = headerItems.size
        val footSize = footerItems.size
        when {
            position < headerSize -> {
                return headerItems[position]
            }
            position < headerSize + listItemsSize -> {
                return this.items[position - headerSize]
            }
            position < headerSize + listItemsSize + footSize -> {
                return footerItems[position - headerSize - listItemsSize]
            }
        }
        return null
    }

    /**
     * Shifts the position past the headers and items and checks that the result falls within the
     * footer range. For example, with 2, 5 and 1: position 7 gives 0 (true), while 8 gives 1 and 3
     * gives -4 (both false).
     */
    fun isFooterPosition(position: Int) = position - headerItems.size - items.size in 0..<footerItems.size

    /**
     * There is no lower bound, so any negative position also counts as a header.
     */
    fun isHeader(position: Int) = position < headerItems.size

    fun isFooter(position: Int) = isFooterPosition(position)
}
