/*
 * Builds the curve from the record list and the large value from the model's own battery snapshot.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DatabaseHelper;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

import java.util.ArrayList;
import java.util.List;

/** The recorded battery levels (records come newest first) as a curve against 100 %. */
public class BatteryLevelsPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.card_title).setTextRes(R.string.bat_levels_title);
        List<Integer> levels = new ArrayList<>();
        if (data.batteryRecords != null) {
            for (DatabaseHelper.BatteryRecord record : data.batteryRecords) {
                // Inserting at the front reverses the order: records 80, 85, 90 (newest first)
                // become 90, 85, 80, oldest first.
                levels.add(0, record.getLevel());
            }
        }
        MarvelModel.BatteryInfo info = data.batteryInfo;
        // Integer percent: level 45 of scale 50 gives 90; a missing snapshot or a scale of 0 shows
        // "-".
        viewFinder.find(R.id.card_value).setText(info == null || info.scale <= 0 ? "-"
                : DisplayFormatter.formatPercent(info.level * 100 / info.scale));
        showCurve(R.id.curve_view, levels, 100);
    }
}
