/*
 * Shows a list screen for floating-window settings, built on BaseListActivity, which calls these
 * overrides for its adapter, layout, window, views and data. setupViews makes the close button
 * finish the activity and binds a header presenter and a settings presenter to one container view.
 * loadData fills the adapter with a fixed series of item types, followed by an 8 dp spacer.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.presenter.FloatingHeaderPresenter
import com.caldazo.avengers.presenter.FloatingSettingPresenter
import com.caldazo.walkr.base.BaseListActivity
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.util.NavigationBarHelper
import com.caldazo.walkr.util.StatusBarHelper
import com.caldazo.walkr.view.WRecyclerView
import model.ListItem
import adapters.AppListAdapter
import mvp.PresenterGroup
import res.R

class FloatingActivity : BaseListActivity() {

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View) {
        finish()
    }

    override fun createAdapter(): WRecyclerView.WAdapter {
        return AppListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.e
    }

    override fun setupViews() {
        findViewById<View>(R.id.b1).setOnClickListener { view -> onCloseClick(view) }

        // bind receives null, so the presenters get no data object from here.
        PresenterGroup(findViewById<View>(R.id.Z0))
                .add(FloatingHeaderPresenter())
                .add(FloatingSettingPresenter())
                .bind(null)
    }

    override fun loadData() {
        // The order added here is the order shown; setData receives the complete list in one call.
        val list = ArrayList<ListItem>()
        list.add(ListItem(1070))
        list.add(ListItem(1071))
        list.add(ListItem(1072))
        list.add(ListItem(1073))
        list.add(ListItem(1076))
        list.add(ListItem(1078))
        list.add(ListItem(1075))
        list.add(ListItem(1074))
        list.add(ListItem(666005, ViewUtils.dpToPx(8f, this), null, false))
        getAdapter().setData(list)
    }

    override fun setupWindow() {
        StatusBarHelper.setup(this)
        NavigationBarHelper.setup(this)
    }
}
