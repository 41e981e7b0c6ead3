/*
 * Defers adding the grid spacing until the list has been measured.
 */
package app.lifecycle

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * Once the list has its width, adds the spacing decoration of its grid rows (computed for the
 * width inside the padding) and stops listening.
 */
class SpanGlobalLayoutListener(
    private val recyclerView: RecyclerView,
    private val spanCount: Int,
    private val spacingPx: Int,
    private val topSpacingPx: Int,
    private val edgeSpacingPx: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Before the first measure the width is 0; waiting for a later layout pass keeps the
        // decoration from being built for no width.
        if (recyclerView.width == 0) return
        // Removed before adding, so the decoration is added once even though layout passes repeat.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val availableWidth = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        recyclerView.addItemDecoration(
            MixedLayoutSpacingDecoration(spanCount, spacingPx, topSpacingPx, edgeSpacingPx, availableWidth)
        )
    }
}
