/*
 * Fills the battery screen's four panels (summary, detail, level history and temperature history),
 * each through its own presenter attached to a view id. All four share one battery snapshot, and
 * the two history panels share one record list.
 */
package com.caldazo.avengers.activity;

import com.caldazo.avengers.manager.BatteryInfoManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.BatteryDetailPresenter;
import com.caldazo.avengers.presenter.BatteryLevelsPresenter;
import com.caldazo.avengers.presenter.BatterySummaryPresenter;
import com.caldazo.avengers.presenter.BatteryTempsPresenter;
import com.caldazo.resources.R;
import com.caldazo.avengers.presenter.Presenter;

public class FunctionBatteryActivity extends FunctionBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_battery;
    }

    @Override
    protected void loadContent() {
        MarvelModel data0 = new MarvelModel(MarvelModel.ModelType.BAT_SUMMARY);
        MarvelModel data1 = new MarvelModel(MarvelModel.ModelType.BAT_DETAIL);
        MarvelModel data2 = new MarvelModel(MarvelModel.ModelType.BAT_LEVELS);
        MarvelModel data3 = new MarvelModel(MarvelModel.ModelType.BAT_TEMPS);

        MarvelModel.BatteryInfo batteryInfo = BatteryInfoManager.getBatteryInfo();
        // When no battery info is available, the four models are still bound, but with no battery
        // info or records attached.
        if (batteryInfo != null) {
            data0.batteryInfo = batteryInfo;
            data1.batteryInfo = batteryInfo;
            data2.batteryInfo = batteryInfo;
            data3.batteryInfo = batteryInfo;

            // The most recent 100 stored records are fetched once, and the same list object is
            // handed to both the level and temperature charts.
            data2.batteryRecords = dataHelper.getBatteryRecords(100);
            data3.batteryRecords = data2.batteryRecords;
        }

        new Presenter(contentView).attach(R.id.bat_summary, new BatterySummaryPresenter()).bind(data0);
        new Presenter(contentView).attach(R.id.bat_detail, new BatteryDetailPresenter()).bind(data1);
        new Presenter(contentView).attach(R.id.bat_levels, new BatteryLevelsPresenter()).bind(data2);
        new Presenter(contentView).attach(R.id.bat_temps, new BatteryTempsPresenter()).bind(data3);
    }
}
