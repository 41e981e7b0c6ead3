/*
 * Packs a sensor's details into extras and starts the detail activity from the presenter's
 * context. Numeric facts are formatted with CardPresenter.formatFloat, and power gets an mA
 * suffix. The dynamic flag becomes a localised string, and the raw type is sent as an int
 * alongside the type label.
 */
package sensors

import android.content.Intent
import android.hardware.Sensor
import android.os.Build
import android.view.View
import app.battery.CardPresenter
import com.caldazo.avengers.R
import com.caldazo.avengers.sensor.SensorDetailActivity

/**
 * Opens the detail screen of a sensor row. The row's icon, type label and wake-up text go along
 * with the sensor's own facts, and the sensor's type and id let the screen find it again.
 */
class SensorDetailAction(
    val presenter: CardPresenter,
    val sensor: Sensor,
    val icon: Int,
    val type: String,
    val state: String,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The context is taken from the presenter at click time, not at construction.
        val context = presenter.pContext.context()
        val intent = Intent(context, SensorDetailActivity::class.java)
        intent.putExtra("sensor_icon", icon)
        intent.putExtra("sensor_name", sensor.name)
        intent.putExtra("sensor_type", type)
        intent.putExtra("sensor_vendor", sensor.vendor)
        intent.putExtra("sensor_power", CardPresenter.formatFloat(sensor.power) + " mA")
        intent.putExtra("sensor_resolution", CardPresenter.formatFloat(sensor.resolution))
        intent.putExtra("sensor_max_range", CardPresenter.formatFloat(sensor.maximumRange))
        intent.putExtra("sensor_wakeup", state)
        intent.putExtra(
            "sensor_dynamic",
            context.getString(if (sensor.isDynamicSensor) R.string.sensor_dynamic_sensor_meta else R.string.sensor_none)
        )
        intent.putExtra("sensor_type_int", sensor.type)
        // Sensor.getId exists only from API 24, so on older systems no sensor_id extra is sent.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra("sensor_id", sensor.id)
        }
        context.startActivity(intent)
    }
}
