/*
 * Shows the CPU card under the single-core title. All the work is done by
 * CpuFreqMultiPresenter.showFrequencies, which fills the range and one row for each entry of
 * cpuInfo.frequencies.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.model.MarvelModel;

/** The one core's current frequency, between the CPU's lowest and highest. */
public class CpuFreqSinglePresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        CpuFreqMultiPresenter.showFrequencies(this, data.cpuInfo, R.string.cpu_freq_single_title);
    }
}
