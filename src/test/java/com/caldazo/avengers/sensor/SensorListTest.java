/*
 * Adds a light sensor to the shadow SensorManager and opens SensorActivity. It checks that the
 * activity's texts include the sensor count followed by " Sensors".
 */
package com.caldazo.avengers.sensor;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.caldazo.avengers.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** The sensor list is headed by the number of sensors. */
@RunWith(RobolectricTestRunner.class)
public class SensorListTest {

    @Test
    public void sensorListIsHeadedByTheSensorCount() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, so the list the activity reads already
        // includes it.
        org.robolectric.Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        SensorActivity activity = Robolectric.buildActivity(SensorActivity.class, new Intent(app, SensorActivity.class)).setup().get();
        Pages.idle(400);
        // The expected count comes from the same manager rather than a fixed number, so sensors
        // the shadow already holds are counted too. With only the added light sensor it would read
        // "1 Sensors".
        String header = sensors.getSensorList(Sensor.TYPE_ALL).size() + " Sensors";
        assertTrue(Pages.texts(activity).toString(), Pages.texts(activity).contains(header));
    }
}
