/*
 * Routes each SensorEvent to the detail screen: by sensor type, it writes readings into the
 * activity's value1, value2 and value3 text views with a unit suffix and appends them to its
 * curve. Three-axis types fill all three views and curve indexes 0 to 2 in x, y, z order, while
 * single-value types fill only value1 and index 0. Every branch swallows any exception, so an
 * event that fails partway stops that branch without reaching the caller, and the next event is
 * handled as usual.
 */
package sensor.listener

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.caldazo.avengers.sensor.SensorDetailActivity

class SensorValueListener(val activity: SensorDetailActivity) : SensorEventListener {

    // Shows the reading in the unit of the sensor type and feeds it to the curve; other types are ignored.
    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ACCELEROMETER_UNCALIBRATED,
            Sensor.TYPE_ACCELEROMETER_LIMITED_AXES, Sensor.TYPE_ACCELEROMETER_LIMITED_AXES_UNCALIBRATED -> {
                try {
                    // All three values are read before any view changes, so an event with fewer
                    // than three values throws here and updates nothing. The text uses Float's
                    // default string, so 9.81 shows as "9.81 m/s²".
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.value1.text = "${x} m/s²"
                    activity.value2.text = "${y} m/s²"
                    activity.value3.text = "${z} m/s²"
                    // Curve index matches the view: 0 for value1, 1 for value2, 2 for value3.
                    activity.curve.addValue(0, values[0])
                    activity.curve.addValue(1, values[1])
                    activity.curve.addValue(2, values[2])
                } catch (e: Exception) {
                }
            }

            // Angular rates in rad/s, with the same three-value layout as the acceleration branch.
            Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GYROSCOPE_UNCALIBRATED, Sensor.TYPE_GYROSCOPE_LIMITED_AXES, Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> {
                try {
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.value1.text = "${x} rad/s"
                    activity.value2.text = "${y} rad/s"
                    activity.value3.text = "${z} rad/s"
                    activity.curve.addValue(0, values[0])
                    activity.curve.addValue(1, values[1])
                    activity.curve.addValue(2, values[2])
                } catch (e: Exception) {
                }
            }

            // Magnetic readings in μT; any entries beyond the third are not read.
            Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> {
                try {
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.value1.text = "${x} μT"
                    activity.value2.text = "${y} μT"
                    activity.value3.text = "${z} μT"
                    activity.curve.addValue(0, values[0])
                    activity.curve.addValue(1, values[1])
                    activity.curve.addValue(2, values[2])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_LIGHT -> {
                try {
                    // Only the first value is read; an empty values array throws here and is
                    // swallowed before value1 changes.
                    val value = event.values[0]
                    activity.value1.text = "${value} lux"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_PRESSURE -> {
                try {
                    val value = event.values[0]
                    activity.value1.text = "${value} hPa"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_PROXIMITY -> {
                try {
                    val value = event.values[0]
                    activity.value1.text = "${value} cm"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_RELATIVE_HUMIDITY -> {
                try {
                    val value = event.values[0]
                    activity.value1.text = "${value} %"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_AMBIENT_TEMPERATURE -> {
                try {
                    val value = event.values[0]
                    activity.value1.text = "${value} °C"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_HEART_RATE -> {
                try {
                    val value = event.values[0]
                    activity.value1.text = "${value} bpm"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            // Shown without a unit; because the value is a Float, a step count of 1200 appears as
            // "1200.0".
            Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_HINGE_ANGLE -> {
                try {
                    val value = event.values[0]
                    activity.value1.text = value.toString()
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }

            // Only the first three rotation components are shown, with no unit; further entries in
            // values are not read.
            Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR, Sensor.TYPE_HEAD_TRACKER ->  {
                try {
                    val values = event.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.value1.text = "${x}"
                    activity.value2.text = "${y}"
                    activity.value3.text = "${z}"
                    activity.curve.addValue(0, values[0])
                    activity.curve.addValue(1, values[1])
                    activity.curve.addValue(2, values[2])
                } catch (e: Exception) {
                }
            }

            Sensor.TYPE_HEADING -> {
                try {
                    val value = event.values[0]
                    // The suffix is a degree sign, so 90 reads "90.0°".
                    activity.value1.text = "${value}°"
                    activity.curve.addValue(0, event.values[0])
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; only onSensorChanged updates the screen.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

}
