/*
 * Shows every sensor the device reports as a full-screen themed list. afterSetup builds the rows
 * in a fixed order: an optional ad row, a header with the sensor count, a divider, one row per
 * sensor, and a bottom spacer. It then hands the whole list to the adapter at once. The close
 * button is wired through TaggedClickListener with tag 16.
 */
package com.caldazo.avengers.sensor

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import app.battery.TaggedClickListener
import divider.DividerItem
import app.lifecycle.AdConfig
import app.presenter.ItemType
import app.model.Model
import app.presenter.AppPrefs
import app.presenter.PresenterFactory
import app.state.ThemeManager
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListActivity

class SensorActivity : BaseListActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun getContentLayoutId() = R.layout.activity_base_list

    override fun getCardColor() = ThemeManager.backgroundColor

    override fun getBackgroundColor() = ThemeManager.backgroundColor

    override fun createAdapter() = PresenterFactory(0)

    override fun setupExtras() {
        findViewById<View>(R.id.button_close).setOnClickListener(TaggedClickListener(16, this))
        findViewById<TextView>(R.id.toolbar_title).text = "SENSORS"
    }

    override fun afterSetup() {
        val sm = getSystemService(SENSOR_SERVICE) as SensorManager
        val sensors = sm.getSensorList(Sensor.TYPE_ALL)
        val models = ArrayList<Model>()
        // Only the package names matched in getAdSpaceItem get an ad row; for any other name the
        // header is the first row.
        getAdSpaceItem(packageName)?.let {
            models.add(Model(ItemType.AD, it))
        }
        models.add(Model(ItemType.SENSOR_HEADER, "${sensors.size} ${getString(R.string.sensors)}"))
        models.add(Model(ItemType.DIVIDER, DividerItem(height = ViewUtils.toPixelSize(1, 16f))))
        sensors.forEach { models.add(Model(ItemType.SENSOR_ITEM, it)) }
        // One package name gets a taller bottom spacer, 120 instead of 30 before pixel conversion.
        val spacingPx = if (AppPrefs.context().packageName == "com.caldazo.marvel") {
            ViewUtils.toPixelSize(1, 120f)
        } else {
            ViewUtils.toPixelSize(1, 30f)
        }
        models.add(Model(ItemType.DIVIDER, DividerItem(height = spacingPx)))
        // Assigning the complete list replaces whatever rows the adapter held before.
        getAdapter().items = models
    }

    private fun getAdSpaceItem(pkgName: String?): AdConfig? {
        // A package name with no match, or a null one, returns null here, so no AdConfig is built.
        val adUnitId = when (pkgName) {
            "com.caldazo.stark" -> "YOUR_STARK_AD_UNIT_ID"
            "com.caldazo.hulk" -> "YOUR_HULK_AD_UNIT_ID"
            "com.caldazo.captain" -> "YOUR_CAPTAIN_AD_UNIT_ID"
            else -> null
        } ?: return null
        return AdConfig(
            adUnitId,
            ViewUtils.toPixelSize(1, 16f),
            ViewUtils.toPixelSize(1, 16f),
            ViewUtils.toPixelSize(1, 8f)
        )
    }
}
