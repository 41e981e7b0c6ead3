// Stand-in for the banner ad loader of the older RAM boost screen (an outside ad service): it
// loads and shows no ad, so the ad container stays empty and the screen runs without one.
package com.caldazo.avengers.manager

import android.view.ViewGroup
import model.ListItem

class AdManager(private val container: ViewGroup) {
    fun withSource(source: String?): AdManager = this

    fun bind(item: ListItem) {}
}
