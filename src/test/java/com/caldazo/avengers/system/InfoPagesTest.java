package com.caldazo.avengers.system;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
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

/** J18: the camera page lists the host's cameras; the system page shows the device and OS facts. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void cameraPageListsEachCameraWithItsFacts() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);

        List<String> texts = Pages.texts(Pages.host(new CameraFragment()));
        assertTrue(texts.toString(), texts.contains("Camera 0 (Back)"));
        assertTrue(texts.contains("Flash"));
        assertTrue(texts.contains("yes"));
    }

    @Test
    public void systemPageShowsDeviceAndOsFacts() {
        FragmentActivity host = Pages.host(new SystemFragment());
        List<String> texts = Pages.texts(host);
        assertTrue(texts.contains(host.getString(R.string.device_model)));
        assertTrue(texts.contains(Build.MODEL));
        assertTrue(texts.contains(host.getString(R.string.sdk_version)));
        assertTrue(texts.contains(String.valueOf(Build.VERSION.SDK_INT)));
        assertTrue(texts.contains(host.getString(R.string.feature_bluetooth)));
    }
}
