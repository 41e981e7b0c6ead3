/*
 * A RelativeLayout subclass built with a context and optional attributes, exposing setItems for a
 * mutable list.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.database.DataSetObservable
import android.util.AttributeSet
import android.widget.RelativeLayout

class ImageGalleryView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    fun setItems(items: MutableList<Any>) {

        DataSetObservable()

        throw null!!
    }
}
