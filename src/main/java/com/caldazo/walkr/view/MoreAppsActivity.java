/*
 * Builds a themed screen listing other apps, minus the app that is currently running. onCreate
 * fills a WRecyclerView through AppAdapter. It adds a 10dp spacer item first, then one item of
 * view type 666000 per app, each carrying an AppInfo. AppAdapter turns each 666000 item into a
 * DelegateHolder that wraps an AppItemHolder. AppItemHolder.bind reads the AppInfo back into the
 * banner, icon and text views, and wires two click listeners that open the app's package.
 */
package com.caldazo.walkr.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.util.AppUtil;
import com.caldazo.walkr.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import holder.BaseViewHolder;
import holder.DelegateHolder;
import model.AdapterItem;
import com.caldazo.walkr.R;

public class MoreAppsActivity extends ThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        ThemeTabToolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar gets a single tab titled with the growth header string.
        toolbar.setTabs(null, new ThemeTabToolbar.TabItem(getString(R.string.growth_header_title)));

        AppAdapter adapter = new AppAdapter();
        WRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // spacer at the top of the list
        adapter.addItem(new AdapterItem(666006, DisplayUtil.dpToPx(10f, this)));
        // one entry for every listed app except the running one
        List<AdapterItem> list = new ArrayList<>();
        String pkgName = getPackageName();
        // Each block is skipped when pkgName matches its package, so the running app never lists
        // itself; running as any other package yields all six entries.
        if (!pkgName.equals("com.caldazo.marvel")) {
            AdapterItem item = new AdapterItem(666000);
            // Arguments go in this order: icon drawable, title string, content string, cover
            // drawable, package name; bind depends on this positional order, not on the AppInfo
            // field names.
            item.data = new AppInfo(R.drawable.growth_marvel_icon, R.string.growth_marvel_title, R.string.growth_marvel_content, R.drawable.growth_marvel_cover, "com.caldazo.marvel");
            list.add(item);
        }
        if (!pkgName.equals("com.caldazo.money.manager.bookkeeping.pro")) {
            AdapterItem item = new AdapterItem(666000);
            item.data = new AppInfo(R.drawable.growth_bookkeeping_icon, R.string.growth_bookkeeping_title, R.string.growth_bookkeeping_content, R.drawable.growth_bookkeeping_cover, "com.caldazo.money.manager.bookkeeping.pro");
            list.add(item);
        }
        if (!pkgName.equals("com.caldazo.whitenoise.relax.night.sleep.pro")) {
            AdapterItem item = new AdapterItem(666000);
            item.data = new AppInfo(R.drawable.growth_white_noise_icon, R.string.growth_white_noise_title, R.string.growth_white_noise_content, R.drawable.growth_white_noise_cover, "com.caldazo.whitenoise.relax.night.sleep.pro");
            list.add(item);
        }
        if (!pkgName.equals("com.caldazo.only.flip.clock.pro")) {
            AdapterItem item = new AdapterItem(666000);
            item.data = new AppInfo(R.drawable.growth_flip_clock_icon, R.string.growth_flip_clock_title, R.string.growth_flip_clock_content, R.drawable.growth_flip_clock_cover, "com.caldazo.only.flip.clock.pro");
            list.add(item);
        }
        if (!pkgName.equals("com.caldazo.blue.light.filter.pro")) {
            AdapterItem item = new AdapterItem(666000);
            item.data = new AppInfo(R.drawable.growth_blue_light_icon, R.string.growth_blue_light_title, R.string.growth_blue_light_content, R.drawable.growth_blue_light_cover, "com.caldazo.blue.light.filter.pro");
            list.add(item);
        }
        if (!pkgName.equals("com.caldazo.baymax")) {
            AdapterItem item = new AdapterItem(666000);
            item.data = new AppInfo(R.drawable.growth_baymax_icon, R.string.growth_baymax_title, R.string.growth_baymax_content, R.drawable.growth_baymax_cover, "com.caldazo.baymax");
            list.add(item);
        }
        // Rows are collected first and added in one call, so they follow the spacer in the order
        // the blocks appear.
        adapter.addItems(list);
    }

    @Override
    public int getPrimaryColor() {
        // Primary and background colors both return the same theme color, so the toolbar and the
        // page share one color.
        return ThemeManager.getInstance().getThemeColor();
    }

    @Override
    public int getBackgroundColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    /**
     * Builds holders only for view type 666000 and returns null for any other type, including the
     * spacer's 666006.
     */
    private static class AppAdapter extends WRecyclerView.BaseAdapter {

        @Override
        protected DelegateHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == 666000) {
                ViewGroup view = (ViewGroup) DisplayUtil.inflate(parent, R.layout.item_more_app);
                return new DelegateHolder(view).addHolder(new AppItemHolder());
            }
            return null;
        }
    }

    private static class AppItemHolder extends BaseViewHolder {
        private static void openIconClick(AppInfo info, View v) {
            AppUtil.openApp(v.getContext(), info.packageName);
        }

        private static void openButtonClick(AppInfo info, View v) {
            AppUtil.openApp(v.getContext(), info.packageName);
        }

        @Override
        protected void bind(AdapterItem item) {
            // The cast holds because every 666000 item created in onCreate carries an AppInfo.
            AppInfo info = (AppInfo) item.data;
            // descRes holds the fourth constructor argument, the cover drawable, so the banner
            // shows the cover; bannerRes holds the title string and titleRes the content string,
            // which feed app_name and app_desc below.
            views.find(R.id.app_banner).setImage(info.descRes);
            views.find(R.id.app_icon).setImage(info.iconRes);
            views.find(R.id.app_name).setText(info.bannerRes);
            views.find(R.id.app_desc).setText(info.titleRes);
            // Listeners capture this bind's info, so a recycled row opens the package of the item
            // it now shows; the row and the button both open the same package.
            views.find(R.id.app_item).setClickListener(v -> openIconClick(info, v));
            views.find(R.id.app_button).setClickListener(v -> openButtonClick(info, v));
        }

        /**
         * Left empty because the holder keeps no state beyond the listeners it sets in bind.
         */
        @Override
        protected void release() {

        }
    }

    /**
     * Fields are package-private and read directly by AppItemHolder.bind.
     */
    public static class AppInfo {
        int iconRes;
        int bannerRes;
        int titleRes;
        int descRes;
        String packageName;

        public AppInfo(int icon, int banner, int title, int desc, String pkg) {
            iconRes = icon;
            bannerRes = banner;
            titleRes = title;
            descRes = desc;
            packageName = pkg;
        }
    }
}
