/*
 * Lists every sensor on the device inside a fragment. The rows go in order: a zero-height top
 * divider, a header with the count, a 16-unit divider, one row per sensor and a bottom spacer.
 * They are passed to the adapter in one assignment.
 */
package com.caldazo.avengers.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.presenter.ItemType
import app.model.Model
import divider.DividerItem
import app.presenter.PresenterFactory
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment

open class SensorFragment : BaseListFragment() {
    /**
     * Computed once when the fragment is constructed and used only for the bottom spacer row.
     */
    val spacingPx = ViewUtils.toPixelSize(1, 30f)

    override fun createAdapter() = PresenterFactory(0)

    override fun afterSetup() {
        val sm = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensors = sm.getSensorList(Sensor.TYPE_ALL)
        val models = ArrayList<Model>()
        // A zero-height divider keeps the header from being the first row without adding visible
        // space.
        models.add(Model(ItemType.DIVIDER, DividerItem(height = 0)))
        models.add(Model(ItemType.SENSOR_HEADER, "${sensors.size} ${getString(R.string.sensors)}"))
        models.add(Model(ItemType.DIVIDER, DividerItem(height = ViewUtils.toPixelSize(1, 16f))))
        sensors.forEach { models.add(Model(ItemType.SENSOR_ITEM, it)) }
        models.add(Model(ItemType.DIVIDER, DividerItem(height = spacingPx)))
        getAdapter().items = models
    }
}
