/*
 * Builds the camera information list once the fragment reaches the created state. Entries from
 * AppManager.getCameraList are grouped into title, one-line and multiline rows, with dividers
 * between groups. The finished list is handed to the adapter in one assignment.
 */
package com.caldazo.avengers.camera

import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import divider.DividerItem
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

class CameraFragment : BaseListFragment() {

    private val spacerHeight = ViewUtils.toPixelSize(1, 30f)

    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    override fun loadData() {
        lifecycleScope.launchWhenCreated {
            val items = mutableListOf<Model>()
            // Each element returned is itself a list of entries, and every inner list is closed by
            // a 16f divider, so consecutive groups stay visually apart.
            AppManager.getCameraList(requireContext()).forEach { cameraList ->
                cameraList.forEach {
                    // Type 0 opens a section with a title and a small 6f divider, type 1 is a
                    // one-line row, and every other type value falls through to the multiline row.
                    if (it.type == 0) {
                        items.add(Model(ItemType.TITLE, it.content))
                        items.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 6f))))
                    } else if (it.type == 1) {
                        items.add(Model(ItemType.INFO, it.title, it.content))
                    } else {
                        items.add(Model(ItemType.INFO_MULTILINE, it.title, it.content))
                    }
                }
                items.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
            }

            items.add(Model(ItemType.DIVIDER, DividerItem(spacerHeight)))
            // The adapter receives the list only after the trailing spacer is added, so it never
            // sees a partial list.
            getAdapter().items = items
        }
    }

}
