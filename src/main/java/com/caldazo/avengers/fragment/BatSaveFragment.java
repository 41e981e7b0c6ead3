/*
 * Builds the battery saver screen: a summary row followed by four mode rows, which are classic,
 * long life, sleep and custom. Each mode row carries a title string resource in data and a
 * description resource in content. It also carries an icon drawable and a saver-mode key written
 * into its batInfo. No battery reading is done here, so the rows hold only static resources and
 * keys.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;

import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.common.R;

import java.util.List;

public class BatSaveFragment extends ListFragment {

    @Override
    protected void loadData(List<MarvelModel> list, Context context) {
        MarvelModel summary = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_SUMMARY);
        MarvelModel classic = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_CLASSIC);
        // In these rows data holds a string resource id, whereas the RAM boost rows put an AppInfo
        // in data.
        classic.data = R.string.save_mode_classic;
        classic.content = R.string.save_mode_classic_content;
        classic.iconRes = R.drawable.bat_save_classic;
        // batInfo is never assigned in this method, so it must already be non-null on a new model;
        // only its saverMode key is set.
        classic.batInfo.saverMode = "SAVER_MODE_CLASSIC";
        MarvelModel longLife = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_LONG_LIFE);
        longLife.data = R.string.save_mode_long_life;
        longLife.content = R.string.save_mode_long_life_content;
        longLife.iconRes = R.drawable.bat_save_long_life;
        longLife.batInfo.saverMode = "SAVER_MODE_LONG_LIFE";
        MarvelModel sleep = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_SLEEP);
        sleep.data = R.string.save_mode_sleep;
        sleep.content = R.string.save_mode_sleep_content;
        sleep.iconRes = R.drawable.bat_save_sleep;
        sleep.batInfo.saverMode = "SAVER_MODE_SLEEP";
        MarvelModel custom = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_CUSTOM);
        custom.data = R.string.save_mode_custom;
        custom.content = R.string.save_mode_custom_content;
        custom.iconRes = R.drawable.bat_save_custom;
        custom.batInfo.saverMode = "SAVER_MODE_CUSTOM";

        // The list order is the display order, with the summary first and custom last.
        list.add(summary);
        list.add(classic);
        list.add(longLife);
        list.add(sleep);
        list.add(custom);
    }
}
