/*
 * Provides the base popup for list menus. onInflated wires the views to one shared adapter, adds
 * drag reordering only in MANAGE mode, then hands a dispatcher to the subclass's loadItems.
 * Subclasses pick the mode through menuAction, which defaults to CLICK, and supply the rows and
 * the listener. selectItem keeps selectedValues current and sends the whole list to every
 * dispatcher in innerListeners, which bound rows add and remove.
 */
package com.caldazo.walkr.popup

import app.battery.ActionDispatcher
import app.presenter.PresenterFactory
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.walkr.view.WRecyclerView
import app.lifecycle.SwipeCallback

abstract class PopMenu(context: Context?) : PopBase(context) {
    lateinit var popRecyclerView: WRecyclerView
    lateinit var popHeader: FrameLayout
    lateinit var popFooter: FrameLayout

    var selectedValues = ArrayList<MenuModel>()
    val innerListeners = ArrayList<ActionDispatcher>()

    open val maxCount = 8

    val adapter = PresenterFactory(1)

    public override fun getLayoutId(): Int = 2131427577

    final override fun onInflated() {
        popRecyclerView = findViewById(2131231405)
        popHeader = findViewById(2131231403)
        popFooter = findViewById(2131231402)

        popRecyclerView.layoutManager = LinearLayoutManager(context)

        popRecyclerView.adapter = adapter
        if (menuAction == MenuAction.MANAGE) {
            // Drag to reorder; the new order is reported to the listener when the drag ends
            val swipeCallback = SwipeCallback(adapter, PopMenuTask(0, this))
            // The helper drives the same adapter the recycler shows, so PopMenuTask reads the
            // reordered rows from adapter.items.
            val itemTouchHelper = ItemTouchHelper(swipeCallback)
            itemTouchHelper.attachToRecyclerView(popRecyclerView)
        }

        loadItems(ActionDispatcher(3, this))
    }

    abstract fun loadItems(dispatcher: ActionDispatcher)

    abstract val listener: PopMenuListener?

    fun selectItem(item: MenuModel) {
        // SELECT_MUL toggles by data class equality: from [A], picking A gives [] and picking B
        // gives [A, B]. Every other mode replaces the list with just the picked item.
        if (menuAction == MenuAction.SELECT_MUL) {
            if (selectedValues.contains(item)) {
                selectedValues.remove(item)
            } else {
                selectedValues.add(item)
            }
        } else {
            selectedValues.clear()
            selectedValues.add(item)
        }

        innerListeners.forEach {
            it.invoke(selectedValues)
        }
    }

    open val menuAction: MenuAction
        get() = MenuAction.CLICK

    companion object {
        const val MENU_CALLBACK = 0
    }

    /**
     * MANAGE adds drag sorting, SELECT_MUL toggles several rows, and SELECT_SINGLE and CLICK keep
     * at most one.
     */
    enum class MenuAction {
        CLICK, MANAGE, SELECT_SINGLE, SELECT_MUL
    }
}
