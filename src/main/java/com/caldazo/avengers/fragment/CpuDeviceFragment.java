/*
 * Builds the device information screen as four CPU_DEVICE cards: CPU, hardware, system and screen.
 * Each card holds the value of a(...) for its title resource in data, and a list of InfoItem rows
 * in items. Each row holds an icon, the value of a(...) for a title resource, and a text value.
 * Values come from CpuInfo, DisplayInfo and Build, and some are formatted through SizeFormatter.
 * The card order is set by loadData, not by the order in which the builder methods appear.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;
import android.os.Build;

import com.caldazo.avengers.helper.SizeFormatter;
import com.caldazo.avengers.manager.CpuInfo;
import com.caldazo.avengers.manager.DisplayInfo;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.common.R;

import java.util.ArrayList;
import java.util.List;

public class CpuDeviceFragment extends ListFragment {

    /**
     * The rows end up in this order: name, then cores, then frequency, even though the frequency
     * item is built second.
     */
    private MarvelModel createCpuInfo() {
        MarvelModel cpu = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        cpu.data = a(R.string.device_cpu);
        cpu.items = new ArrayList<>();
        MarvelModel.InfoItem item0 = new MarvelModel.InfoItem();
        item0.iconRes = R.drawable.device_cpu_name;
        item0.title = a(R.string.device_cpu_name);
        item0.value = CpuInfo.getCpuName();
        MarvelModel.InfoItem item1 = new MarvelModel.InfoItem();
        item1.iconRes = R.drawable.device_cpu_freq;
        item1.title = a(R.string.device_cpu_frequency);
        // The maximum frequency is shown here, not the current one.
        item1.value = SizeFormatter.formatFrequency(CpuInfo.getMaxFrequency());
        MarvelModel.InfoItem item2 = new MarvelModel.InfoItem();
        item2.iconRes = R.drawable.device_cpu_cores;
        item2.title = a(R.string.device_cpu_cores);
        item2.value = String.valueOf(CpuInfo.coreCount);
        // the CPU name row is only shown when the name is known
        if (!item0.value.isEmpty()) {
            cpu.items.add(item0);
        }
        cpu.items.add(item2);
        cpu.items.add(item1);
        return cpu;
    }

    private MarvelModel createScreenInfo() {
        // The values come from the DisplayInfo singleton, which MarvelActivity.onCreate
        // initialises with the activity.
        DisplayInfo displayInfo = DisplayInfo.getInstance();

        MarvelModel device = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        device.data = a(R.string.device_screen);
        device.items = new ArrayList<>();
        MarvelModel.InfoItem item0 = new MarvelModel.InfoItem();
        item0.iconRes = R.drawable.device_screen_size;
        item0.title = a(R.string.device_screen_size);
        item0.value = SizeFormatter.formatScreenSize(displayInfo.getScreenSize());
        MarvelModel.InfoItem item1 = new MarvelModel.InfoItem();
        item1.iconRes = R.drawable.device_screen_resolution;
        item1.title = a(R.string.device_screen_resolution);
        item1.value = SizeFormatter.formatResolution(displayInfo.getWidth(), displayInfo.getHeight());
        MarvelModel.InfoItem item2 = new MarvelModel.InfoItem();
        item2.iconRes = R.drawable.device_screen_density;
        item2.title = a(R.string.device_screen_density);
        // Both the dpi bucket value and the scale factor are passed, so the formatter can show
        // either or both.
        item2.value = SizeFormatter.formatDensity(displayInfo.getDensityDpi(), displayInfo.getDensity());
        device.items.add(item0);
        device.items.add(item1);
        device.items.add(item2);
        return device;
    }

    private MarvelModel createSystemInfo() {
        MarvelModel system = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        system.data = a(R.string.device_system);
        system.items = new ArrayList<>();

        MarvelModel.InfoItem item0 = new MarvelModel.InfoItem();
        item0.iconRes = R.drawable.device_system_name;
        item0.title = a(R.string.device_system_name);
        // The system name is derived from the API level through SizeFormatter, and the release
        // string and raw API level appear as separate rows.
        item0.value = SizeFormatter.getSystemName(Build.VERSION.SDK_INT);
        system.items.add(item0);

        MarvelModel.InfoItem item1 = new MarvelModel.InfoItem();
        item1.iconRes = R.drawable.device_system_version;
        item1.title = a(R.string.device_system_version);
        item1.value = Build.VERSION.RELEASE;
        system.items.add(item1);

        MarvelModel.InfoItem item2 = new MarvelModel.InfoItem();
        item2.iconRes = R.drawable.device_system_api;
        item2.title = a(R.string.device_system_api);
        item2.value = String.valueOf(Build.VERSION.SDK_INT);
        system.items.add(item2);

        // Build.VERSION.SECURITY_PATCH exists only from API 23. Older devices therefore get three
        // system rows, and newer ones get four.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MarvelModel.InfoItem item3 = new MarvelModel.InfoItem();
            item3.iconRes = R.drawable.device_system_patch;
            item3.title = a(R.string.device_system_patch);
            item3.value = Build.VERSION.SECURITY_PATCH;
            system.items.add(item3);
        }
        return system;
    }

    private MarvelModel createHardwareInfo() {
        MarvelModel hardware = new MarvelModel(MarvelModel.ModelType.CPU_DEVICE);
        hardware.data = a(R.string.device_hardware);
        hardware.items = new ArrayList<>();
        MarvelModel.InfoItem item0 = new MarvelModel.InfoItem();
        item0.iconRes = R.drawable.device_hardware_model;
        item0.title = a(R.string.device_hardware_model);
        // The model, brand and manufacturer are device-reported Build strings, shown as they are.
        item0.value = Build.MODEL;
        MarvelModel.InfoItem item1 = new MarvelModel.InfoItem();
        item1.iconRes = R.drawable.device_hardware_brand;
        item1.title = a(R.string.device_hardware_brand);
        item1.value = Build.BRAND;
        MarvelModel.InfoItem item2 = new MarvelModel.InfoItem();
        item2.iconRes = R.drawable.device_hardware_manufacturer;
        item2.title = a(R.string.device_hardware_manufacturer);
        item2.value = Build.MANUFACTURER;
        hardware.items.add(item0);
        hardware.items.add(item1);
        hardware.items.add(item2);
        return hardware;
    }

    @Override
    protected void loadData(List<MarvelModel> list, Context context) {
        list.add(createCpuInfo());
        list.add(createHardwareInfo());
        list.add(createSystemInfo());
        list.add(createScreenInfo());
    }
}
