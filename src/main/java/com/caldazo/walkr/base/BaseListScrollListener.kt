/*
 * Tracks whether a header counts as shown from the vertical scroll deltas of a RecyclerView,
 * flipping that state once 20 pixels build up in one direction.
 */
package com.caldazo.walkr.base

import androidx.recyclerview.widget.RecyclerView

class BaseListScrollListener(private val kind: Int, private val host: Any) : RecyclerView.OnScrollListener() {

    private var isHeaderShown = true
    private var scrollDistance = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only moves that could change the state count: downward while shown, upward while hidden;
        // e.g. dy 12 then 9 while shown reaches 21 and hides it.
        if ((dy <= 0 || isHeaderShown) && (dy >= 0 || !isHeaderShown)) {
            if ((dy > 0 && scrollDistance < 0) || (dy < 0 && scrollDistance > 0)) {
                scrollDistance = 0
            }
            scrollDistance += dy
            if (scrollDistance >= 20) {
                isHeaderShown = false
                scrollDistance = 0
            }
            if (scrollDistance <= -20) {
                isHeaderShown = true
                scrollDistance = 0
            }
        }
    }

}
