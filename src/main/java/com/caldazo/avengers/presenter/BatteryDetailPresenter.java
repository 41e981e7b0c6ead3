/*
 * Reads only data.batteryInfo, so it shows the snapshot the model was built with, not the live
 * battery; each value's unit and wording come from DisplayFormatter.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

/** The battery's temperature, voltage, health and technology; "-" when no battery was read. */
public class BatteryDetailPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        MarvelModel.BatteryInfo info = data.batteryInfo;
        // A null batteryInfo gives "-" for all four rows alike.
        viewFinder.find(R.id.bat_temperature).setText(info == null ? "-" : DisplayFormatter.formatTemperature(info.temperature));
        viewFinder.find(R.id.bat_voltage).setText(info == null ? "-" : DisplayFormatter.formatVoltage(info.voltage));
        viewFinder.find(R.id.bat_health).setText(info == null ? "-" : DisplayFormatter.formatHealth(info.health));
        viewFinder.find(R.id.bat_technology).setText(info == null ? "-" : DisplayFormatter.formatTechnology(info.technology));
    }
}
