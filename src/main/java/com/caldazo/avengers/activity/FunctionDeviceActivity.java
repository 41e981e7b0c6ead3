/*
 * Shows four device information cards (CPU, hardware, system and screen), each bound through a
 * `DeviceInfoPresenter`. Each card is a `CPU_DEVICE` model whose `object` holds the card title
 * string and whose `deviceItems` holds rows of icon, title and value. The values come from
 * `CpuManager`, `ScreenManager`, `Build` and the `FormatHelper` formatters, read once when the
 * content loads.
 */
package com.caldazo.avengers.activity;

import android.os.Build;

import com.caldazo.avengers.helper.FormatHelper;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.manager.ScreenManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.DeviceInfoPresenter;
import com.caldazo.resources.R;
import com.caldazo.avengers.presenter.Presenter;

import java.util.ArrayList;

public class FunctionDeviceActivity extends FunctionBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_device;
    }

    @Override
    protected void loadContent() {
        // The cards are bound in this order; each one uses its own `Presenter` attached to its own
        // view id.
        new Presenter(contentView).attach(R.id.device_cpu, new DeviceInfoPresenter()).bind(createCpuModel());
        new Presenter(contentView).attach(R.id.device_hardware, new DeviceInfoPresenter()).bind(createHardwareModel());
        new Presenter(contentView).attach(R.id.device_system, new DeviceInfoPresenter()).bind(createSystemModel());
        new Presenter(contentView).attach(R.id.device_screen, new DeviceInfoPresenter()).bind(createScreenModel());
    }

    /**
     * Builds the CPU card. Its rows are the CPU name (only when one is reported), then core count,
     * then frequency; the rows are added in a different order than they are created.
     */
    private MarvelModel createCpuModel() {
        MarvelModel model = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        model.object = getString(R.string.device_cpu);
        model.deviceItems = new ArrayList<>();

        MarvelModel.DeviceItem nameItem = new MarvelModel.DeviceItem();
        nameItem.iconRes = R.drawable.device_cpu_name;
        nameItem.title = getString(R.string.device_cpu_name);
        nameItem.value = CpuManager.getCpuName();

        MarvelModel.DeviceItem freqItem = new MarvelModel.DeviceItem();
        freqItem.iconRes = R.drawable.device_cpu_freq;
        freqItem.title = getString(R.string.device_cpu_frequency);
        // `FormatHelper.formatFrequency` turns the raw value from `CpuManager.getFrequency()` into
        // display text.
        freqItem.value = FormatHelper.formatFrequency(CpuManager.getFrequency());

        MarvelModel.DeviceItem coreItem = new MarvelModel.DeviceItem();
        coreItem.iconRes = R.drawable.device_cpu_cores;
        coreItem.title = getString(R.string.device_cpu_cores);
        coreItem.value = String.valueOf(CpuManager.coreCount);

        // An empty CPU name drops that row entirely, so the card then has two rows instead of
        // three.
        if (!nameItem.value.isEmpty()) {
            model.deviceItems.add(nameItem);
        }
        model.deviceItems.add(coreItem);
        model.deviceItems.add(freqItem);

        return model;
    }

    /**
     * Builds the screen card with size, resolution and density rows, in that order. The values are
     * read from the `ScreenManager` singleton.
     */
    private MarvelModel createScreenModel() {

        ScreenManager hardwareHelper = ScreenManager.getInstance();

        MarvelModel model = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        model.object = getString(R.string.device_screen);
        model.deviceItems = new ArrayList<>();

        MarvelModel.DeviceItem sizeItem = new MarvelModel.DeviceItem();
        sizeItem.iconRes = R.drawable.device_screen_size;
        sizeItem.title = getString(R.string.device_screen_size);
        // The raw screen size is shown as text produced by `FormatHelper`.
        sizeItem.value = FormatHelper.formatScreenSize(hardwareHelper.getScreenSize());

        MarvelModel.DeviceItem resolutionItem = new MarvelModel.DeviceItem();
        resolutionItem.iconRes = R.drawable.device_screen_resolution;
        resolutionItem.title = getString(R.string.device_screen_resolution);
        resolutionItem.value = FormatHelper.formatResolution(hardwareHelper.getWidth(), hardwareHelper.getHeight());

        MarvelModel.DeviceItem densityItem = new MarvelModel.DeviceItem();
        densityItem.iconRes = R.drawable.device_screen_density;
        densityItem.title = getString(R.string.device_screen_density);
        // Density is formatted from both the dpi value and the scale factor.
        densityItem.value = FormatHelper.formatDensity(hardwareHelper.getDensityDpi(), hardwareHelper.getDensity());

        model.deviceItems.add(sizeItem);
        model.deviceItems.add(resolutionItem);
        model.deviceItems.add(densityItem);

        return model;
    }

    /**
     * Builds the system card with system name, release version and API level rows, plus a security
     * patch row on newer devices.
     */
    private MarvelModel createSystemModel() {

        MarvelModel model = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        model.object = getString(R.string.device_system);
        model.deviceItems = new ArrayList<>();

        MarvelModel.DeviceItem nameItem = new MarvelModel.DeviceItem();
        nameItem.iconRes = R.drawable.device_system_name;
        nameItem.title = getString(R.string.device_system_name);
        // The system name is derived from the numeric SDK level by
        // `FormatHelper.formatSystemName`, not read from a release string.
        nameItem.value = FormatHelper.formatSystemName(Build.VERSION.SDK_INT);
        model.deviceItems.add(nameItem);

        MarvelModel.DeviceItem verItem = new MarvelModel.DeviceItem();
        verItem.iconRes = R.drawable.device_system_version;
        verItem.title = getString(R.string.device_system_version);
        verItem.value = Build.VERSION.RELEASE;
        model.deviceItems.add(verItem);

        MarvelModel.DeviceItem apiItem = new MarvelModel.DeviceItem();
        apiItem.iconRes = R.drawable.device_system_api;
        apiItem.title = getString(R.string.device_system_api);
        // The API level is shown as a plain integer string, for example "29".
        apiItem.value = String.valueOf(Build.VERSION.SDK_INT);
        model.deviceItems.add(apiItem);

        // `Build.VERSION.SECURITY_PATCH` exists only from API 23, so older devices get a three-row
        // card.
        if (Build.VERSION.SDK_INT >= 23) {
            MarvelModel.DeviceItem patchItem = new MarvelModel.DeviceItem();
            patchItem.iconRes = R.drawable.device_system_patch;
            patchItem.title = getString(R.string.device_system_patch);
            patchItem.value = Build.VERSION.SECURITY_PATCH;
            model.deviceItems.add(patchItem);
        }

        return model;
    }

    /**
     * Builds the hardware card from `Build.MODEL`, `Build.BRAND` and `Build.MANUFACTURER`, shown
     * as they are without formatting.
     */
    private MarvelModel createHardwareModel() {
        MarvelModel model = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        model.object = getString(R.string.device_hardware);
        model.deviceItems = new ArrayList<>();

        MarvelModel.DeviceItem modelItem = new MarvelModel.DeviceItem();
        modelItem.iconRes = R.drawable.device_hardware_model;
        modelItem.title = getString(R.string.device_hardware_model);
        modelItem.value = Build.MODEL;
        model.deviceItems.add(modelItem);

        MarvelModel.DeviceItem brandItem = new MarvelModel.DeviceItem();
        brandItem.iconRes = R.drawable.device_hardware_brand;
        brandItem.title = getString(R.string.device_hardware_brand);
        brandItem.value = Build.BRAND;
        model.deviceItems.add(brandItem);

        MarvelModel.DeviceItem manuItem = new MarvelModel.DeviceItem();
        manuItem.iconRes = R.drawable.device_hardware_manufacturer;
        manuItem.title = getString(R.string.device_hardware_manufacturer);
        manuItem.value = Build.MANUFACTURER;
        model.deviceItems.add(manuItem);

        // The card always has exactly three rows, in model, brand, manufacturer order.
        return model;
    }
}
