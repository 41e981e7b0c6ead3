/*
 * Tells a grid which items span the full width.
 */
package app.lifecycle

import androidx.recyclerview.widget.GridLayoutManager
import com.caldazo.walkr.common.MixedLayoutManager

/**
 * Positions for which the manager's isPositionEnabled is true take the whole row; the others take
 * one of the spanCount columns.
 */
class MixedSpanSizeLookup(private val manager: MixedLayoutManager, private val spanCount: Int) :
    GridLayoutManager.SpanSizeLookup() {
    /**
     * With spanCount 3, an enabled position takes all 3 columns and three other items share a row.
     */
    override fun getSpanSize(position: Int): Int =
        if (manager.isPositionEnabled(position)) spanCount else 1
}
