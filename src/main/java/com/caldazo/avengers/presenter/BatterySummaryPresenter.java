/*
 * Mixes two sources: the level comes from the model's snapshot, and the charging state from
 * CpuManager's live battery reading.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.model.MarvelModel;

/** The battery card's level in percent and charging state; "-" when no battery was read. */
public class BatterySummaryPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        MarvelModel.BatteryInfo info = data.batteryInfo;
        if (info == null) {
            viewFinder.find(R.id.bat_level).setText("-");
            viewFinder.find(R.id.bat_status).setText("-");
            return;
        }
        // A scale of 0 or below shows the raw level: level 80 at scale 0 reads 80.
        int percent = info.scale > 0 ? info.level * 100 / info.scale : info.level;
        viewFinder.find(R.id.bat_level).setText(DisplayFormatter.formatPercent(percent));
        // The status is not taken from info.status but refreshed from the sticky broadcast, so it
        // can be newer than the level.
        viewFinder.find(R.id.bat_status).setText(CpuManager.getChargeState(rootView.getContext()));
    }
}
