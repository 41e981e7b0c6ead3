/*
 * Shows one sensor's details, read from intent extras, and plots its live readings on a curve
 * view. onCreate fills the static text first, then, on API 24 and later, finds the sensor again by
 * type and id. It sets up one or three value rows to match that type and registers sensorListener.
 * onDestroy unregisters the same listener under the same API check. If no sensor matches, the
 * static text stays on screen, the value rows keep their layout defaults and nothing is
 * registered.
 */
package com.caldazo.avengers.sensor

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.sensor.view.MulCurveView
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import sensor.listener.SensorValueListener

class SensorDetailActivity : SwipeActivity() {
    /**
     * These views are assigned in onCreate before the listener is registered, so they are set
     * before any reading can arrive.
     */
    lateinit var curve: MulCurveView
    lateinit var value1: ThemeTextView
    lateinit var value2: ThemeTextView
    lateinit var value3: ThemeTextView

    override fun getBodyLayoutId() = R.layout.activity_sensor_detail

    /**
     * Created once with the activity; this same instance must be passed to both registerListener
     * and unregisterListener.
     */
    val sensorListener = SensorValueListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing icon extra falls back to 0; missing string extras give null text.
        findViewById<ThemeIcon>(R.id.sensor_icon).setImageResId(intent.getIntExtra("sensor_icon", 0))
        findViewById<ThemeTextView>(R.id.sensor_name).text = intent.getStringExtra("sensor_name")
        findViewById<ThemeTextView>(R.id.sensor_type).text = intent.getStringExtra("sensor_type")
        findViewById<ThemeTextView>(R.id.sensor_vendor).text = intent.getStringExtra("sensor_vendor")
        findViewById<ThemeTextView>(R.id.sensor_power).text = intent.getStringExtra("sensor_power")
        findViewById<ThemeTextView>(R.id.sensor_resolution).text = intent.getStringExtra("sensor_resolution")
        findViewById<ThemeTextView>(R.id.sensor_max_range).text = intent.getStringExtra("sensor_max_range")
        findViewById<ThemeTextView>(R.id.sensor_wakeup).text = intent.getStringExtra("sensor_wakeup")
        findViewById<ThemeTextView>(R.id.sensor_dynamic).text = intent.getStringExtra("sensor_dynamic")

        curve      = findViewById(R.id.sensor_curve)
        value1 = findViewById(R.id.sensor_value1)
        value2 = findViewById(R.id.sensor_value2)
        value3 = findViewById(R.id.sensor_value3)

        // Sensor.getId exists only from API 24, so below that the screen shows static details only
        // and no listener is registered.
        if (Build.VERSION.SDK_INT >= 24) {
            val sensorId = intent.getIntExtra("sensor_id", 0)
            val sensorTypeInt = intent.getIntExtra("sensor_type_int", 0)
            val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            // The id is unique only within the list for this type, so both extras are needed to
            // find the sensor again. With no match, onCreate ends here.
            val sensor = sensorManager.getSensorList(sensorTypeInt).firstOrNull { it.id == sensorId } ?: return

            // Multi-axis types get three curves and X/Y/Z labels; every other type gets one curve
            // and a single value row.
            when (sensorTypeInt) {
                Sensor.TYPE_ACCELEROMETER,
                Sensor.TYPE_MAGNETIC_FIELD,
                Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_GRAVITY,
                Sensor.TYPE_LINEAR_ACCELERATION,
                Sensor.TYPE_ROTATION_VECTOR,
                Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED,
                Sensor.TYPE_GAME_ROTATION_VECTOR,
                Sensor.TYPE_GYROSCOPE_UNCALIBRATED,
                Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR,
                // uncalibrated accelerometer, head tracker and limited-axes sensors
                35, 37, 38, 39, 40, 41 -> {
                    // Three entries, one per axis row, in X, Y, Z order.
                    curve.setCurveCounts(listOf(-13387392, -14319106, -587166))
                    var textView = findViewById<TextView>(R.id.sensor_value_name1)
                    textView.text = "X:"
                    textView = findViewById(R.id.sensor_value_name2)
                    textView.text = "Y:"
                    textView = findViewById(R.id.sensor_value_name3)
                    textView.text = "Z:"
                }
                else -> {
                    // One entry, so rows 2 and 3 are hidden and only row 1 shows a reading.
                    curve.setCurveCounts(listOf(-13387392))
                    var view = findViewById<View>(R.id.sensor_value_row2)
                    view.visibility = View.GONE
                    view = findViewById(R.id.sensor_value_row3)
                    view.visibility = View.GONE
                    // Row 1's label is the unit for the type. Any type not listed hides the whole
                    // value layout, yet the listener is still registered below.
                    when (sensorTypeInt) {
                        Sensor.TYPE_LIGHT -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_light)
                        }
                        Sensor.TYPE_PRESSURE -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_pressure)
                        }
                        Sensor.TYPE_PROXIMITY -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_proximity)
                        }
                        Sensor.TYPE_STEP_COUNTER -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_steps)
                        }
                        Sensor.TYPE_HEART_RATE -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_heart)
                        }
                        // hinge angle
                        36 -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_angle)
                        }
                        // heading
                        42 -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_heading)
                        }
                        Sensor.TYPE_RELATIVE_HUMIDITY -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_relative_humidity)
                        }
                        Sensor.TYPE_AMBIENT_TEMPERATURE -> {
                            val textView = findViewById<TextView>(R.id.sensor_value_name1)
                            textView.text = getString(R.string.sensor_unit_ambient)
                        }
                        else -> findViewById<View>(R.id.sensor_value_layout).visibility = View.GONE
                    }
                }
            }

            // Registration comes after the labels and curve setup, so the first reading lands on
            // views that are already configured.
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Mirrors the API 24 guard in onCreate, because registration happens only under that same
        // check.
        if (Build.VERSION.SDK_INT >= 24) {
            sensorManager.unregisterListener(sensorListener)
        }
    }
}
