/*
 * Builds the settings list with custom, advanced and about-us rows. An upgrade row is put first
 * only when UpgradeHelper.shouldShowUpgrade(context) is true, giving three or four rows.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;

import com.caldazo.avengers.helper.UpgradeHelper;
import com.caldazo.avengers.model.MarvelModel;

import java.util.List;

public class GameSettingFragment extends ListFragment {

    @Override
    protected void loadData(List<MarvelModel> list, Context context) {
        if (UpgradeHelper.shouldShowUpgrade(context)) {
            list.add(new MarvelModel(MarvelModel.ModelType.GAME_UPGRADE));
        }
        list.add(new MarvelModel(MarvelModel.ModelType.SETTING_CUSTOM));
        list.add(new MarvelModel(MarvelModel.ModelType.SETTING_GAME_ADVANCED));
        list.add(new MarvelModel(MarvelModel.ModelType.SETTING_ABOUT_US));
    }
}
