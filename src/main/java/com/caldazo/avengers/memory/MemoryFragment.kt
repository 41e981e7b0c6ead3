/*
 * Builds the rows of the garbage-cleaning list as Model objects and hands them to the adapter in
 * one assignment. The order is an optional ad row for one application id, then a section title,
 * spacer and clickable row that shows a garbage summary sheet. A detail section follows with one
 * GARBAGE row per AppManager entry and inset dividers between them. A bottom spacer comes last,
 * and its height depends on the running package. onRefresh sets needLoad and rebuilds everything.
 */
package com.caldazo.avengers.memory

import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import app.presenter.AppPrefs
import divider.DividerItem
import app.lifecycle.AdConfig
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.sheet.SheetTextInfo
import com.caldazo.walkr.base.BaseListFragment

class MemoryFragment : BaseListFragment() {

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun loadData() {
        // launchWhenCreated holds the block until the fragment is at least CREATED, and the
        // AppManager loads below run inside it.
        lifecycleScope.launchWhenCreated {
            val models = arrayListOf<Model>()
            if (context?.packageName == "com.caldazo.captain") {
                // The ad row's top and bottom margins of 16dp and its height of 8dp are converted
                // to pixels for the current screen density.
                val top = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                val bottom = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                val height = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                models.add(Model(ItemType.AD, AdConfig("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", top, bottom, height)))
            }
            models.add(Model(ItemType.TITLE, this@MemoryFragment.getString(R.string.section_garbage)))
            models.add(Model(ItemType.SPACE))
            models.add(Model(ItemType.CLICK, this@MemoryFragment.getString(R.string.garbage_clean_me)) {
                // The summary is loaded only when the row is tapped. requireContext and
                // requireActivity throw if the fragment is detached by then.
                lifecycleScope.launchWhenCreated {
                    SheetTextInfo(requireContext(), AppManager.loadGarbageSummary()).show(requireActivity())
                }
            })
            val divider1 = DividerItem(ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f))
            models.add(Model(ItemType.DIVIDER, divider1))
            models.add(Model(ItemType.SPACE_BOTTOM))
            val garbageList = AppManager.loadGarbageList()
            models.add(Model(ItemType.TITLE, this@MemoryFragment.getString(R.string.section_garbage_detail)))
            val divider2 = DividerItem(ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f))
            models.add(Model(ItemType.DIVIDER, divider2))
            // One DividerItem instance is shared by every garbage separator: 16dp tall, with a
            // line inset 66dp from the left and 16dp from the right.
            val divider = DividerItem(
                height = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f),
                showLine = true,
                marginLeft = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 66f),
                marginRight = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            )
            // Example: three entries add GARBAGE, DIVIDER three times (six models), and the
            // removal below leaves five, ending on the last GARBAGE row.
            garbageList.forEach {
                models.add(Model(ItemType.GARBAGE, it))
                models.add(Model(ItemType.DIVIDER, divider))
            }
            // Drop the trailing divider after the last garbage item
            if (garbageList.isNotEmpty() && models.isNotEmpty()) {
                models.removeAt(models.lastIndex)
            }
            // The bottom spacer is 120dp when running under that package and 30dp otherwise.
            val height = if (AppPrefs.context().packageName == "com.caldazo.marvel") {
                ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 120f)
            } else {
                ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
            }
            models.add(Model(ItemType.DIVIDER, DividerItem(height)))
            // The adapter's list is replaced only after every row is built, so no partial list is
            // shown.
            getAdapter().items = models
        }
    }

    override fun onRefresh() {
        // The base class's needLoad flag is set first, and then the whole list is rebuilt from
        // fresh AppManager data.
        needLoad = true
        loadData()
    }
}
