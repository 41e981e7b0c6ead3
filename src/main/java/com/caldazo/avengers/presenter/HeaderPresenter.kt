/*
 * Sets the header's title to the game booster string on every bind. The bound ListItem is never
 * read, so every row bound here shows the same title.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import base.BasePresenter
import com.caldazo.avengers.R
import model.ListItem

/**
 * Header of the game boost list: the screen's title above the game grid. The row's data is the
 * fragment that shows it.
 */
class HeaderPresenter : BasePresenter() {

    override fun bind(data: ListItem) {
        rootView.findViewById<TextView>(R.id.header_title).setText(R.string.title_game_booster)
    }
}
