/*
 * Builds the CPU screen from one reading of frequency range, per-core frequencies and temperature
 * taken through `CpuManager`. That reading feeds a summary panel, then either a single-core or a
 * multi-core frequency panel, depending on `CpuManager.coreCount`. A temperature panel is bound
 * only if a temperature was read.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.CpuFreqMultiPresenter;
import com.caldazo.avengers.presenter.CpuFreqSinglePresenter;
import com.caldazo.avengers.presenter.CpuSummaryPresenter;
import com.caldazo.avengers.presenter.CpuTempsPresenter;
import com.caldazo.resources.R;
import com.caldazo.avengers.presenter.Presenter;

public class FunctionCpuActivity extends FunctionBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_cpu;
    }

    @Override
    protected void loadContent() {
        MarvelModel data0 = new MarvelModel(MarvelModel.ModelType.CPU_SUMMARY);
        data0.cpuInfo.minFrequency = CpuManager.getMinFrequency();
        data0.cpuInfo.maxFrequency = CpuManager.getMaxFrequency();
        data0.cpuInfo.frequencies = CpuManager.getFrequencies();
        data0.cpuInfo.temperature = CpuManager.getTemperature();
        new Presenter(contentView).attach(R.id.cpu_summary, new CpuSummaryPresenter()).bind(data0);

        // Exactly one of the two frequency views is bound and shown; the other is hidden. Any
        // count other than 1, including 0, takes the multi-core branch.
        if (CpuManager.coreCount == 1) {
            MarvelModel data1Single = new MarvelModel(MarvelModel.ModelType.CPU_FREQS_SINGLE);
            data1Single.cpuInfo.minFrequency = data0.cpuInfo.minFrequency;
            data1Single.cpuInfo.maxFrequency = data0.cpuInfo.maxFrequency;
            data1Single.cpuInfo.frequencies = data0.cpuInfo.frequencies;
            new Presenter(contentView).attach(R.id.cpu_single, new CpuFreqSinglePresenter())
                    .bind(data1Single);
            contentView.findViewById(R.id.cpu_single).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.cpu_multi).setVisibility(View.GONE);
        } else {
            MarvelModel data1Multi = new MarvelModel(MarvelModel.ModelType.CPU_FREQS_MULTI);
            data1Multi.cpuInfo.minFrequency = data0.cpuInfo.minFrequency;
            data1Multi.cpuInfo.maxFrequency = data0.cpuInfo.maxFrequency;
            // The frequency list object is shared with `data0`, not copied.
            data1Multi.cpuInfo.frequencies = data0.cpuInfo.frequencies;
            new Presenter(contentView).attach(R.id.cpu_multi, new CpuFreqMultiPresenter())
                    .bind(data1Multi);
            contentView.findViewById(R.id.cpu_single).setVisibility(View.GONE);
            contentView.findViewById(R.id.cpu_multi).setVisibility(View.VISIBLE);
        }

        // A reading of -1000 means the temperature panel is not bound; its view's visibility is
        // left as the layout sets it.
        if (data0.cpuInfo.temperature != -1000) {
            MarvelModel data3 = new MarvelModel(MarvelModel.ModelType.CPU_TEMPS);
            data3.cpuInfo.temperature = data0.cpuInfo.temperature;
            new Presenter(contentView).attach(R.id.cpu_temps, new CpuTempsPresenter()).bind(data3);
        }
    }
}
