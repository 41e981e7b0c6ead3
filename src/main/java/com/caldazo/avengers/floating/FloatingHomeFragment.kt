/*
 * Builds a two-section list, for ordering floating windows and for launching them, and rebuilds it
 * on every resume.
 */
package com.caldazo.avengers.floating

import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment
import app.presenter.AppPrefs
import divider.DividerItem
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

class FloatingHomeFragment: BaseListFragment() {

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun afterSetup() {
        val list = mutableListOf<Model>()

        list.add(Model(ItemType.TITLE, getString(R.string.title_floating_order)))
        list.add(Model(ItemType.FLOATING_ORDER))

        list.add(Model(ItemType.TITLE, getString(R.string.title_floating_swap)))
        list.add(Model(ItemType.FLOATING_LAUNCHER))
        // The bottom divider is taller only when the package name read through AppPrefs.context()
        // matches the one checked here.
        list.add(Model(ItemType.DIVIDER, DividerItem(
                if (AppPrefs.context().packageName == "com.example.marvel") ViewUtils.toPixelSize(1, 120f)
                else ViewUtils.toPixelSize(1, 30f))))

        getAdapter().items = list

    }

    /**
     * Calling afterSetup again replaces the adapter items with a newly built list each time the
     * fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        afterSetup()
    }

}
