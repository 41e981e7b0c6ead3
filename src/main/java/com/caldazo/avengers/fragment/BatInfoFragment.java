/*
 * Fills the battery screen with four rows in a fixed order: summary, detail, levels and
 * temperatures. When BatteryManager returns info, all four rows share that single BatteryInfo
 * object. The level and temperature rows also share one record list from dataHolder. When info is
 * null, the same four rows are still added but without battery data or records.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;

import com.caldazo.avengers.manager.BatteryManager;
import com.caldazo.avengers.model.MarvelModel;

import java.util.List;

public class BatInfoFragment extends ListFragment {

    @Override
    protected void loadData(List<MarvelModel> list, Context context) {
        MarvelModel summary = new MarvelModel(MarvelModel.ModelType.BAT_SUMMARY);
        MarvelModel detail = new MarvelModel(MarvelModel.ModelType.BAT_DETAIL);
        MarvelModel level = new MarvelModel(MarvelModel.ModelType.BAT_LEVELS);
        MarvelModel temp = new MarvelModel(MarvelModel.ModelType.BAT_TEMPS);

        MarvelModel.BatteryInfo info = BatteryManager.getBatteryInfo();
        if (info != null) {
            summary.batInfo = info;
            detail.batInfo = info;
            level.batInfo = info;
            temp.batInfo = info;
            level.records = dataHolder.getBatteryRecords();
            // Both rows point at the same list, so the records are fetched only once.
            temp.records = level.records;
        }

        list.add(summary);
        list.add(detail);
        list.add(level);
        list.add(temp);
    }
}
