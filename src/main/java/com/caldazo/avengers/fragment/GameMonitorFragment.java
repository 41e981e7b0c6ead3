/*
 * Builds the game-monitor screen from a snapshot taken when the list loads. The CPU row shows the
 * formatted maximum frequency in content and stores the current and minimum frequency, temperature
 * and usage. The memory row stores total and available memory. A battery row is added only when
 * BatteryManager returns info, so the list has two or three rows.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;

import com.caldazo.avengers.helper.SizeFormatter;
import com.caldazo.avengers.manager.BatteryManager;
import com.caldazo.avengers.manager.CpuInfo;
import com.caldazo.avengers.manager.MemoryInfo;
import com.caldazo.avengers.model.MarvelModel;

import java.util.List;

public class GameMonitorFragment extends ListFragment {

    @Override
    protected void loadData(List<MarvelModel> list, Context context) {
        MarvelModel cpu = new MarvelModel(MarvelModel.ModelType.GAME_CPU);
        cpu.content = SizeFormatter.formatFrequency(CpuInfo.getMaxFrequency());
        // cpuInfo and memInfo are filled in place and never assigned here, so a new model must
        // already carry them.
        cpu.cpuInfo.currentFreq = CpuInfo.getCurrentFrequency();
        cpu.cpuInfo.minFreq = CpuInfo.getMinFrequency();
        cpu.cpuInfo.temperature = CpuInfo.getTemperature();
        cpu.cpuInfo.usage = CpuInfo.getUsage();
        list.add(cpu);

        MarvelModel memory = new MarvelModel(MarvelModel.ModelType.GAME_MEM);
        memory.memInfo.totalMem = MemoryInfo.getTotalMemory();
        // Available memory needs the context, while total memory does not.
        memory.memInfo.availMem = MemoryInfo.getAvailableMemory(context);
        list.add(memory);

        MarvelModel.BatteryInfo info = BatteryManager.getBatteryInfo();
        // When battery info is null the battery row is skipped, unlike the battery screen, which
        // still adds rows without data.
        if (info != null) {
            MarvelModel bat = new MarvelModel(MarvelModel.ModelType.GAME_BAT);
            bat.batInfo = info;
            list.add(bat);
        }
    }
}
