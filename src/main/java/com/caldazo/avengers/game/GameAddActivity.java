package com.caldazo.avengers.game;

import app.model.Model;
import app.AppPrefs;
import app.presenter.ItemType;
import app.presenter.PresenterFactory;
import app.util.ViewUtils;
import com.caldazo.avengers.manager.AppInfo;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.view.ItemListAdapter;
import divider.DividerItem;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.m;
import kotlin.reflect.v_2;

/**
 * Lists the games on the saved add list first, in saved order, then the remaining apps. A divider
 * follows each row.
 */
public final class GameAddActivity extends SwipeActivity {
    @Override
    public final void onLayoutReady() {
        ItemListAdapter presenterFactory = new PresenterFactory(0);
        getRecyclerView().setAdapter(presenterFactory);
        AppManager appManager = AppManager.instance;
        ArrayList<AppInfo> apps = AppManager.getApps(this);
        ArrayList<Model> arrayList = new ArrayList<>();
        // Saved packages with no matching app add no row. A package listed twice gives two rows.
        Iterator it = AppPrefs.getGameAddList().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String str = (String) it.next();
            for (AppInfo app : apps) {
                if (app.getPackageName().equals(str)) {
                    arrayList.add(new Model(ItemType.GAME_ADD_ITEM, app, null, 12));
                    arrayList.add(new Model(v_2.c_3, new DividerItem(ViewUtils.toPixelSize(1, 10), false, 0, 0, 0, 30), null, 12));
                }
            }
        }
        // If any saved game was listed, one row is removed here and a taller section divider is
        // appended before the remaining apps.
        if (!arrayList.isEmpty()) {
            arrayList.remove(m.q0(arrayList));
            arrayList.add(new Model(v_2.c_3, new DividerItem(ViewUtils.toPixelSize(1, 32), true, ViewUtils.toPixelSize(1, 6), ViewUtils.toPixelSize(1, 6), 0, 16), null, 12));
        }
        Iterator<AppInfo> it3 = apps.iterator();
        while (it3.hasNext()) {
            AppInfo next = it3.next();
            kotlinx.coroutines.internal.d_2 scope = AppPrefs.scope;
            // Apps for which isGameAdded is true are left out, so they do not appear in both
            // parts.
            if (!AppPrefs.isGameAdded(next.getPackageName())) {
                arrayList.add(new Model(ItemType.GAME_ADD_ITEM, next, null, 12));
                arrayList.add(new Model(v_2.c_3, new DividerItem(ViewUtils.toPixelSize(1, 10), false, 0, 0, 0, 30), null, 12));
            }
        }
        // The empty check keeps the removal from running on an empty list.
        if (!arrayList.isEmpty()) {
            arrayList.remove(m.q0(arrayList));
        }
        presenterFactory.setItems(arrayList);
    }
}
