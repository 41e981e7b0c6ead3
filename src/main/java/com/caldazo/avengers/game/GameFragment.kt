/*
 * Shows the user's added games as a list. An optional ad row comes first, then either one row per
 * added package that is still installed or a single empty-state row, and finally a fixed bottom
 * spacer. The layout manager is set up once with a rule that treats game rows differently from all
 * other rows.
 */
package com.caldazo.avengers.game

import android.util.TypedValue

import app.battery.ActionDispatcher
import app.lifecycle.AdConfig
import app.model.Model
import app.presenter.AppPrefs
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import com.caldazo.walkr.common.MixedLayoutManager

import divider.DividerItem

class GameFragment : BaseListFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_list_recycler

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun setupExtras() {
        // 构造时即绑定到 RecyclerView
        object : MixedLayoutManager(recyclerView, 4, 0, ViewUtils.toPixelSize(
            TypedValue.COMPLEX_UNIT_DIP, 16),
            ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 80)) {
            /**
             * A null item, such as one at a position out of range, is not a game item, so it
             * counts as enabled.
             */
            override fun isPositionEnabled(position: Int): Boolean {
                return getAdapter().getItemAt(position)?.type != ItemType.GAME_ITEM
            }
        }

        observeFlow(AppPrefs.eventFlow, ActionDispatcher(2, this))
    }

    override fun afterSetup() {
        val models = mutableListOf<Model>()

        //广告
        if (activity?.packageName == "com.caldazo.game.booster.lite") {
            "ca-app-pub-0000000000000000/0000000000"
        } else {
            null
        }?.let {
            models.add(Model(ItemType.AD, AdConfig(it, 0, 0, 0)))
        }

        // Rows follow the order of the saved list. Saved packages that are no longer installed are
        // dropped, and if all are dropped neither game rows nor the empty row appear. A duplicate
        // saved entry yields a duplicate row.
        val addList = AppPrefs.getGameAddList()
        if (addList.isEmpty()) {
            models.add(Model(ItemType.EMPTY))
        } else {
            val allApps = AppManager.getInstalledApps()
            for (item in addList) {
                for (app in allApps) {
                    if (app.packageName == item) {
                        models.add(Model(ItemType.GAME_ITEM, app))
                    }
                }
            }
        }
        // Always added last, giving 120 dp of space after the final row.
        models.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(
            TypedValue.COMPLEX_UNIT_DIP, 120))))

        getAdapter().items = models
    }
}
