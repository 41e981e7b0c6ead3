package com.caldazo.avengers.floating

import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment
import common.ContextUtils
import divider.DividerItem
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils
import kotlin.reflect.v_2

class FloatingHomeFragment: BaseListFragment() {

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun afterSetup() {
        val list = mutableListOf<Model>()

        list.add(Model(ItemType.TITLE, getString(R.string.title_floating_order)))
        list.add(Model(ItemType.FLOATING_ORDER))

        list.add(Model(ItemType.TITLE, getString(R.string.title_floating_swap)))
        list.add(Model(ItemType.FLOATING_SWAP))
        // Uses the app context rather than the fragment's, and gives one package a taller bottom
        // spacer (120 vs 30).
        list.add(Model(v_2.c_3, DividerItem(
                if (ContextUtils.getAppContext().packageName == "com.example.marvel") ViewUtils.toPixelSize(1, 120f)
                else ViewUtils.toPixelSize(1, 30f))))

        adapter.setItems(list)

    }

    /**
     * The list is rebuilt from scratch and replaced on every resume, not only at setup.
     */
    override fun onResume() {
        super.onResume()
        afterSetup()
    }

}
