/*
 * Builds the same kind of curve as the level card, but with a top that grows with the data.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DatabaseHelper;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

import java.util.ArrayList;
import java.util.List;

/** The recorded battery temperatures (records come newest first) as a curve, topped at 60 degrees or the highest one. */
public class BatteryTempsPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.card_title).setTextRes(R.string.bat_temps_title);
        List<Integer> temps = new ArrayList<>();
        // The top starts at 60 and rises to the hottest record: records 35, 72, 40 give 72.
        int max = 60;
        if (data.batteryRecords != null) {
            for (DatabaseHelper.BatteryRecord record : data.batteryRecords) {
                // Front insertion turns newest-first records into oldest first.
                temps.add(0, record.getTemp());
                max = Math.max(max, record.getTemp());
            }
        }
        // The large value is the snapshot's temperature; a missing snapshot shows "-".
        viewFinder.find(R.id.card_value).setText(data.batteryInfo == null ? "-"
                : DisplayFormatter.formatTemperature(data.batteryInfo.temperature));
        showCurve(R.id.curve_view, temps, max);
    }
}
