/*
 * Shows the cpuInfo temperature as text and draws the samples SensorRecorder returns as a curve
 * through BasePresenter.showCurve.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.manager.SensorRecorder;
import com.caldazo.avengers.model.MarvelModel;

import java.util.List;

/**
 * The CPU temperature read for the screen, and the readings MarvelService kept this run as a
 * curve, topped at 100 degrees or the highest one.
 */
public class CpuTempsPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.card_value).setText(DisplayFormatter.formatTemperature(data.cpuInfo.temperature));
        List<Integer> temps = SensorRecorder.INSTANCE.samples(0);
        // The curve's top starts at 100 and can only grow. Readings 40, 65 and 120 give a top of
        // 120, while an empty list keeps 100.
        int max = 100;
        for (int temp : temps) {
            max = Math.max(max, temp);
        }
        showCurve(R.id.curve_view, temps, max);
    }
}
