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

import kotlin.reflect.v_2

import divider.DividerItem

class GameFragment : BaseListFragment() {

    override val layoutId: Int = R.layout.fragment_list_recycler

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun initView() {
        // 构造时即绑定到 RecyclerView
        object : MixedLayoutManager(recyclerView, 4, 0, ViewUtils.toPixelSize(
            TypedValue.COMPLEX_UNIT_DIP, 16),
            ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 80)) {
            override fun isPositionEnabled(position: Int): Boolean {
                return adapter.getItemAt(position)?.type != ItemType.APP
            }
        }

        observeEvent(AppPrefs.eventFlow, ActionDispatcher(2, this))
    }

    override fun afterSetup() {
        val models = mutableListOf<Model>()

        //广告
        if (i()?.packageName == "com.caldazo.game.booster.lite") {
            "ca-app-pub-0000000000000000/0000000000"
        } else {
            null
        }?.let {
            models.add(Model(v_2.f, AdConfig(it, 0, 0, 0)))
        }

        // Rows follow gameAddList order. Listed packages that are not installed are dropped, and a
        // duplicate entry gives a duplicate row. A non-empty list with nothing installed shows no
        // EMPTY row.
        val addList = AppPrefs.gameAddList
        if (addList.isEmpty()) {
            models.add(Model(ItemType.EMPTY))
        } else {
            val allApps = AppManager.getInstalledApps(F())
            for (item in addList) {
                for (app in allApps) {
                    if (app.packageName == item) {
                        models.add(Model(ItemType.APP, app))
                    }
                }
            }
        }
        // The 120 dp divider is always added last, after either the empty row or the apps.
        models.add(Model(v_2.c_3, DividerItem(ViewUtils.toPixelSize(
            TypedValue.COMPLEX_UNIT_DIP, 120))))

        adapter.setItems(models)
    }
}
