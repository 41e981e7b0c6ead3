/*
 * Serves as an ItemTouchHelper callback for ItemListAdapter that allows dragging in all four
 * directions for content rows and gives no movement to header and footer rows. Swipe flags are
 * always zero. clearView undoes the drag's visual state and then notifies the optional
 * clearCallback.
 */
package app.lifecycle

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.view.ItemListAdapter

class SwipeCallback(private val adapter: ItemListAdapter, private val clearCallback: (() -> Any)?) :
    ItemTouchHelper.Callback() {
    private val allowedViewTypes: List<Int>? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.absoluteAdapterPosition

        if (adapter.isFooterPosition(position)) return makeMovementFlags(0, 0)
        if (position < adapter.headerItems.size) return makeMovementFlags(0, 0)
        // Adapter positions include the headers. For example, with 2 headers, position 5 maps to
        // items[3].
        val actualPosition = position - adapter.headerItems.size

        // When a type list is set, rows whose type is not in it get no movement.
        allowedViewTypes?.let { if (it.none { allowType -> adapter.items[actualPosition].type == allowType }) return makeMovementFlags(0, 0)}

        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    /**
     * Returning false reports that no move happened, so rows are never reordered through this
     * callback.
     */
    override fun onMove(recyclerView: RecyclerView, curViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView
        val elevation = view.getTag(R.id.recycler_view_swipe_item)
        // The elevation is restored only if a Float was stored under the tag. The tag is then
        // cleared so a later drag does not reuse a stale value.
        if (elevation is Float) ViewCompat.setElevation(view, elevation)
        view.setTag(R.id.recycler_view_swipe_item, null)
        view.translationX = 0F
        view.translationY = 0F
        clearCallback?.invoke()
    }
}
