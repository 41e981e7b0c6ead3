package com.caldazo.walkr.view

import android.database.DataSetObservable
import android.widget.RelativeLayout

class ImageGalleryView protected constructor() : RelativeLayout(null) {

    fun setItems(items: MutableList<Any>) {

        DataSetObservable()

        throw null!!
    }
}
