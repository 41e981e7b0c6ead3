/*
 * Builds the CPU detail screen as one flat list of typed models: an optional ad row, a summary
 * block, an overview row, a detail block, and a frequency block with one row per core. Values come
 * from AppManager, and several of them are cached in its mutable properties, which are filled on
 * first use. afterSetup sets up a two-column mixed layout for the list. The list is assigned to
 * the adapter only once it is fully built.
 */
package com.caldazo.avengers.cpu

import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.sheet.SheetTextInfo
import com.caldazo.walkr.base.BaseListFragment
import com.caldazo.walkr.common.MixedLayoutManager
import divider.DividerItem
import app.lifecycle.AdConfig
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.presenter.ValueFormatter
import app.util.ViewUtils

class CpuFragment : BaseListFragment() {

    private val spacerHeight = ViewUtils.toPixelSize(1, 30f)

    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    override fun afterSetup() {
        // Core frequency items share a row; every other item spans the full width
        val lp = object : MixedLayoutManager(recyclerView, 2, 0, 0, -1) {
            override fun isPositionEnabled(position: Int): Boolean {
                return getAdapter().getItemAt(position)?.type != ItemType.CPU_CORE_FREQ
            }
        }
    }

    override fun loadData() {
        lifecycleScope.launchWhenCreated {
            val items = mutableListOf<Model>()
            // The ad row is put first only when the package name equals this literal; if context
            // is null the comparison is false and no ad is added.
            if (context?.packageName == "com.example.stark") {
                items.add(
                    Model(
                        ItemType.AD,
                        AdConfig(
                            "ca-app-pub-0000000000000000/0000000000",
                            ViewUtils.toPixelSize(1, 16f),
                            ViewUtils.toPixelSize(1, 16f),
                            ViewUtils.toPixelSize(1, 8f)
                        )
                    )
                )
            }
            items.apply {
                add(Model(ItemType.TITLE, AppManager.getCpuModel()))
                // If the cached hardware string is blank, it is built from two system properties
                // joined by a space and stored back. If both properties are empty, the stored
                // value is " ", which is still blank, so it is rebuilt on the next load.
                add(
                    Model(
                        ItemType.INFO,
                        getString(R.string.label_arch),
                        AppManager.run { if (hardware.isNotBlank()) hardware else "${getProp("ro.soc.manufacturer")} ${getProp("ro.soc.model")}".also { hardware = it } }
                    )
                )
                add(
                    Model(
                        ItemType.INFO,
                        getString(R.string.label_core),
                        AppManager.getCoreCount().toString()
                    )
                )
                add(
                    Model(
                        ItemType.INFO_MULTILINE,
                        getString(R.string.label_cpu_abi),
                        Build.SUPPORTED_ABIS.joinToString()
                    )
                )
                add(
                    Model(
                        ItemType.INFO_MULTILINE,
                        getString(R.string.label_cpu_freq_every_core),
                        ValueFormatter.summarizeMaxFreqs(AppManager.getCpuFreqs())
                    )
                )
                // The row carries a click lambda that launches a coroutine to fetch getCpuInfo and
                // show it in a sheet. requireContext and requireActivity throw if the fragment is
                // detached when this runs.
                add(
                    Model(
                        ItemType.INFO_ACTION,
                        getString(R.string.label_cpu_info),
                        {
                            lifecycleScope.launchWhenCreated {
                                SheetTextInfo(requireContext(), AppManager.getCpuInfo()).show(
                                    requireActivity()
                                )
                            }
                        }
                    )
                )
                add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
                add(Model(ItemType.CPU_OVERVIEW))

                add(Model(ItemType.TITLE, getString(R.string.label_cpu_detail)))
                // Architecture, bits and governor follow the same pattern. While a cached property
                // is blank, loadFreqs is called and the property is read afterwards. loadFreqs
                // therefore runs once for each of these rows whose value is still blank at that
                // point.
                add(
                    Model(
                        ItemType.INFO,
                        getString(R.string.label_cpu_architecture),
                        AppManager.run { if (cpuArchitecture.isNotBlank()) cpuArchitecture else loadFreqs().let { cpuArchitecture } }
                    )
                )
                add(
                    Model(
                        ItemType.INFO,
                        getString(R.string.label_cpu_bits),
                        AppManager.run { if (cpuBits.isNotBlank()) cpuBits else loadFreqs().let { cpuBits } }
                    )
                )
                add(
                    Model(
                        ItemType.INFO_MULTILINE,
                        getString(R.string.label_cpu_governor),
                        AppManager.run { if (cpuGovernor.isNotBlank()) cpuGovernor else loadFreqs().let { cpuGovernor } }
                    )
                )
                add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))

                add(Model(ItemType.TITLE, getString(R.string.label_cpu_freq)))
                add(Model(ItemType.CPU_FREQ_CHART))
                add(Model(ItemType.CPU_FREQ_SUMMARY))
                // The range is half-open, so a core count of 4 adds rows for cores 0 to 3, and a
                // count of 0 adds no rows. These are the rows the layout places side by side.
                for (core in 0..<AppManager.getCoreCount()) {
                    add(Model(ItemType.CPU_CORE_FREQ, core))
                }
                add(Model(ItemType.DIVIDER, DividerItem(spacerHeight)))
            }
            // The list is assigned only after the trailing spacer is added, so the adapter
            // receives the complete list at once.
            getAdapter().items = items
        }
    }
}
