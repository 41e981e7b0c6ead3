/*
 * Builds the list for adding games. Apps named in the saved game-add list come first, in saved
 * order, followed by every installed app for which isGameAdded is false. Each item is followed by
 * a divider, and the finished list goes to the adapter set on the recycler view at the start.
 */
package com.caldazo.avengers.game;

import app.model.Model;
import app.presenter.AppPrefs;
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

import kotlin.collections.CollectionsKt;

public final class GameAddActivity extends SwipeActivity {
    @Override
    public final void onLayoutReady() {
        ItemListAdapter presenterFactory = new PresenterFactory(0);
        getRecyclerView().setAdapter(presenterFactory);
        ArrayList<AppInfo> apps = AppManager.getApps(this);
        ArrayList<Model> items = new ArrayList<>();
        Iterator it = AppPrefs.getGameAddList().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String packageName = (String) it.next();
            // Inner scan over all installed apps. A saved package with no installed match adds
            // nothing, and a package matching several entries adds each one.
            for (AppInfo app : apps) {
                if (app.getPackageName().equals(packageName)) {
                    items.add(new Model(ItemType.GAME_ADD_ITEM, app, null, null));
                    items.add(new Model(ItemType.DIVIDER, new DividerItem(ViewUtils.toPixelSize(1, 10)), null, null));
                }
            }
        }
        // Replaces the last size-10 divider of the first section with a size-32 divider, setting
        // that section apart. It is skipped when no saved game is installed, because the list is
        // still empty then.
        if (!items.isEmpty()) {
            items.remove(CollectionsKt.getLastIndex(items));
            items.add(new Model(ItemType.DIVIDER, new DividerItem(ViewUtils.toPixelSize(1, 32), true, ViewUtils.toPixelSize(1, 6), ViewUtils.toPixelSize(1, 6)), null, null));
        }
        Iterator<AppInfo> appIterator = apps.iterator();
        while (appIterator.hasNext()) {
            AppInfo app = appIterator.next();
            if (!AppPrefs.isGameAdded(app.getPackageName())) {
                items.add(new Model(ItemType.GAME_ADD_ITEM, app, null, null));
                items.add(new Model(ItemType.DIVIDER, new DividerItem(ViewUtils.toPixelSize(1, 10)), null, null));
            }
        }
        // Drops whatever divider ends the list, so the list ends on an item. When there are no
        // items at all, nothing is removed.
        if (!items.isEmpty()) {
            items.remove(CollectionsKt.getLastIndex(items));
        }
        presenterFactory.setItems(items);
    }
}
