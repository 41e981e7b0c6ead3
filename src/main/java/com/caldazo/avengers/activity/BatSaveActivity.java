/*
 * A list screen that shows a fixed set of entries in an AppListAdapter and takes its primary and
 * status bar colours from the current ThemeManager theme. afterSetup builds the rows and gives
 * them to the adapter that createAdapter made.
 */
package com.caldazo.avengers.activity;

import com.caldazo.avengers.utils.MarvelUtil;
import com.caldazo.walkr.base.BaseListActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeToolbar;
import com.caldazo.walkr.view.ItemListAdapter;

import java.util.ArrayList;

import adapters.AppListAdapter;
import app.model.Model;
import res.R;

public final class BatSaveActivity extends BaseListActivity {

    @Override
    public ItemListAdapter createAdapter() {
        return new AppListAdapter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bat_save;
    }

    @Override
    public void setupExtras() {
        ((ThemeToolbar) findViewById(R.id.toolbar)).setColorMode(1);
    }

    @Override
    public void afterSetup() {
        // Rows keep the order they are added in, so 1042 is shown before 1041.
        ArrayList<Model> items = new ArrayList<>();
        items.add(new Model(1042, Integer.valueOf(R.string.bat_save_1042_title), Integer.valueOf(R.string.bat_save_1042_summary), Integer.valueOf(R.drawable.ic_bat_save_1042)));
        items.add(new Model(1041, Integer.valueOf(R.string.bat_save_1041_title), Integer.valueOf(R.string.bat_save_1041_summary), Integer.valueOf(R.drawable.ic_bat_save_1041)));
        items.add(new Model(1043, Integer.valueOf(R.string.bat_save_1043_title), Integer.valueOf(R.string.bat_save_1043_summary), Integer.valueOf(R.drawable.ic_bat_save_1043)));
        items.add(new Model(1044, Integer.valueOf(R.string.bat_save_1044_title), Integer.valueOf(R.string.bat_save_1044_summary), Integer.valueOf(R.drawable.ic_bat_save_1044)));
        // The closing 666005 row carries only the offset from MarvelUtil and has no summary or
        // icon.
        items.add(new Model(666005, Integer.valueOf(MarvelUtil.INSTANCE.getDimensionOffset()), null, null));
        // Replaces the adapter's contents with these five rows.
        getAdapter().setItems(items);
    }

    @Override
    public int getPrimaryColor() {
        return ThemeManager.getInstance().getTheme();
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getTheme();
    }
}
