/*
 * Sets item offsets for a RecyclerView laid out by MixedLayoutManager, which mixes full-width
 * items (isPositionEnabled true) with grid items in spanCount columns. Full-width items get no
 * side insets. Grid items get left and right insets from their column, counted from just after the
 * last full-width item before them. The top inset is zero only for the very first row. The cast
 * fails unless the parent's layout manager is a MixedLayoutManager.
 */
package app.lifecycle

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.common.MixedLayoutManager

class MixedLayoutSpacingDecoration(
    private val spanCount: Int,
    private val spacingPx: Int,
    private val topSpacingPx: Int,
    private val edgeSpacingPx: Int,
    private val availableWidth: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager as MixedLayoutManager
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position keeps the zero offsets set by super.
        if (position == -1) return
        if (layoutManager.isPositionEnabled(position)) {
            outRect.left = 0
            outRect.right = 0
            if (position == 0) outRect.top = 0 else outRect.top = topSpacingPx
        } else {
            // grid columns restart after the last full-width item
            var startCol = 0
            for (pos in 0 until position) {
                if (layoutManager.isPositionEnabled(pos)) startCol = pos + 1
            }
            val col = (position - startCol) % spanCount
            val colWidth = availableWidth / spanCount
            if (edgeSpacingPx < 0 || view.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                val itemWidth = (availableWidth - (spanCount - 1) * spacingPx) / spanCount
                var colLeft = 0
                // For example, with availableWidth 300, spanCount 3 and spacingPx 30, colWidth is
                // 100 and itemWidth is 80. The left/right insets are then 0/20 for column 0, 10/10
                // for column 1 and 20/0 for column 2, so each gap between items is 30.
                for (i in 0 until col) colLeft = spacingPx - (colWidth - colLeft - itemWidth)
                outRect.left = colLeft
                outRect.right = colWidth - outRect.left - itemWidth
            } else {
                // For example, with availableWidth 300, spanCount 3 and edgeSpacingPx 30,
                // edgeWidth is 105 and the left insets are 0, 35 and 70. The right inset stays at
                // the zero set by super.
                val edgeWidth = (availableWidth - spanCount * edgeSpacingPx) / (spanCount - 1)
                var colLeft = 0
                for (i in 0 until col) colLeft = edgeWidth - (colWidth - edgeSpacingPx - colLeft)
                outRect.left = colLeft
            }
            // A grid item is in the first row only if it falls within the first spanCount
            // positions and no full-width item comes before it.
            var isAtFirstRow = position < spanCount
            if (position < spanCount) {
                for (i in 0 until position) {
                    if (layoutManager.isPositionEnabled(i)) {
                        isAtFirstRow = false
                        break
                    }
                }
            }
            if (isAtFirstRow) outRect.top = 0 else outRect.top = topSpacingPx
        }
    }
}
