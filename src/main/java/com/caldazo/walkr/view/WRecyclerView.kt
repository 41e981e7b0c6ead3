package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that unbinds the presenters of still-attached holders when it leaves the window.
 */
@SuppressLint("NotifyDataSetChanged")
open class WRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Release the presenters of holders that are still attached
        adapter?.run {
            // The adapter must be an ItemListAdapter; any other adapter makes this cast throw.
            val holders = (this as ItemListAdapter).attachedHolders
            for (holder in holders) {
                (holder as PresenterAdapter).presenter.unbindAll()
            }
            // Emptied so a later detach does not unbind the same presenters again.
            holders.clear()
        }
    }

    /** The older screens' vertical list layout. */
    class WLinearLayoutManager(context: Context) : LinearLayoutManager(context)
}
