/*
 * Registers two shadow cameras with chosen characteristics, hosts CameraFragment and checks its
 * texts for each camera's heading and fact values. It then hosts SystemFragment and checks for
 * device and OS labels next to values read from Build. A fact's value is taken to be the text
 * right after its title.
 */
package com.caldazo.avengers.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.avengers.camera.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.List;

/** The camera page lists the host's cameras; the system page shows the device and OS facts. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void cameraPageListsEachCameraWithItsFacts() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // The back camera gets every fact the assertions read; the front camera gets only facing
        // and flash.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // 4000 × 3000 is 12,000,000 pixels, which the page shows as "12 MP" and also as the size
        // text "4000 x 3000".
        shadowOf(back).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4000, 3000));
        shadowOf(back).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                new int[] {CameraCharacteristics.CONTROL_AF_MODE_AUTO, CameraCharacteristics.CONTROL_AF_MODE_MACRO});
        shadowOf(cameras).addCamera("0", back);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        shadowOf(cameras).addCamera("1", front);

        List<String> texts = Pages.texts(Pages.host(new CameraFragment()));
        // Each camera is headed by its facing and number, then one title and value per fact.
        assertTrue(texts.toString(), texts.contains("Back camera 1"));
        // Both headings end in 1 even though the ids are "0" and "1", so cameras are numbered
        // within their facing.
        assertTrue(texts.contains("Front camera 1"));
        assertTrue(texts.contains("12 MP"));
        assertTrue(texts.contains("4000 x 3000"));
        assertTrue(texts.contains("Auto, Macro"));
        // Each sublist starts at a camera's heading, so indexOf("Flash") finds the first Flash
        // title at or after that camera. The text right after it is that camera's value: "Yes" for
        // back, "No" for front.
        List<String> afterBack = texts.subList(texts.indexOf("Back camera 1"), texts.size());
        List<String> afterFront = texts.subList(texts.indexOf("Front camera 1"), texts.size());
        assertEquals("Yes", afterBack.get(afterBack.indexOf("Flash") + 1));
        assertEquals("No", afterFront.get(afterFront.indexOf("Flash") + 1));
    }

    @Test
    public void systemPageShowsDeviceAndOsFacts() {
        FragmentActivity host = Pages.host(new SystemFragment());
        List<String> texts = Pages.texts(host);
        assertTrue(texts.contains(host.getString(R.string.device_model)));
        // Build.MODEL and SDK_INT are read from the running environment, so the expected values
        // follow whatever SDK the test runs under.
        assertTrue(texts.contains(Build.MODEL));
        assertTrue(texts.contains(host.getString(R.string.sdk_version)));
        assertTrue(texts.contains(String.valueOf(Build.VERSION.SDK_INT)));
        assertTrue(texts.contains(host.getString(R.string.feature_bluetooth)));
    }
}
