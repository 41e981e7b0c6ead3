/*
 * Shows installed apps in a swipeable bottom-dialog list, ordered by how much each app has been
 * used. When the views are set up, a header row and a loading row are shown first. The app list is
 * then built off the main thread, shown, and handed to `UsageHelper`. When usage times come back
 * through the callback, the shared `models` list is filled in, sorted, and shown again. A
 * package-removal receiver, registered from `initViews` until `onDestroy`, drops an uninstalled
 * app's row from whatever the adapter is showing.
 */
package com.caldazo.avengers.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.adapter.MarvelAdapter;
import com.caldazo.avengers.helper.UsageHelper;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;
import com.caldazo.resources.R;
import com.caldazo.walkr.view.WalkrRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FunctionAppActivity extends FunctionBaseActivity {

    /**
     * Bound to `R.id.bottom_dialog_content` inside `contentView`, which `initViews` expects to
     * exist before it runs.
     */
    protected WalkrRecyclerView recyclerView;
    protected MarvelAdapter adapter;
    /**
     * App rows, without the header, shared between the background load and the usage callback; the
     * callback reorders this list in place.
     */
    private List<MarvelModel> models = new ArrayList<>();
    private UsageHelper usageHelper = new UsageHelper();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe;
    }

    @Override
    protected void initViews() {
        // The adapter must exist before `super.initViews()`, because the base class may call
        // `loadContent`, which writes to it immediately.
        adapter = new MarvelAdapter();
        recyclerView = contentView.findViewById(R.id.bottom_dialog_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a `package:` data URI, so the filter needs this scheme
        // or it would match nothing.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        super.initViews();
    }

    @Override
    protected void loadContent() {
        List<MarvelModel> data = new ArrayList<>();
        // Placeholder content of a header plus a loading row, replaced once `loadTask` finishes.
        data.add(new MarvelModel(MarvelModel.ModelType.COMMON_SWIPE_HEADER_DARK));
        data.add(new MarvelModel(MarvelModel.ModelType.COMMON_LOADING));
        adapter.setData(data);

        // `loadTask` is a single `AsyncTask` instance, and an `AsyncTask` can run only once, so
        // this method must not be called twice on the same activity.
        TaskUtils.executeTask(loadTask, new Void[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps `onPostExecute` from touching the adapter after the activity is gone;
        // the receiver must be unregistered here because it was registered in `initViews`.
        loadTask.cancel(true);
        usageHelper.release();
        unregisterReceiver(packageReceiver);
    }

    @SuppressLint({ "StaticFieldLeak", "CI_StaticFieldLeak" })
    AsyncTask<Void, Void, List<MarvelModel>> loadTask = new AsyncTask<Void, Void, List<MarvelModel>>() {

        // Runs on the background thread and rebuilds `models` from scratch. If reading any package
        // throws, the loop stops and the rows collected so far are still returned and queried.
        protected List<MarvelModel> loadApps(Void... v) {
            List<MarvelModel> items = new ArrayList<>();
            items.add(new MarvelModel(MarvelModel.ModelType.COMMON_SWIPE_HEADER_DARK));
            Context context = BaseApplication.getInstance().getApplicationContext();
            List<PackageInfo> packages = TaskUtils.getInstalledPackages(context, 1);
            List<String> packageNames = new ArrayList<>();
            PackageManager manager = context.getPackageManager();
            models.clear();
            try {
                for (PackageInfo info : packages) {
                    MarvelModel.AppInfo appInfo = new MarvelModel.AppInfo();
                    appInfo.icon = info.applicationInfo.loadIcon(manager);
                    appInfo.label = (String) info.applicationInfo.loadLabel(manager);
                    appInfo.version = info.versionName;
                    appInfo.packageName = info.packageName;
                    // A zero default keeps apps with no reported usage at the end of the
                    // descending sort.
                    appInfo.usage = 0L;
                    MarvelModel model = new MarvelModel(MarvelModel.ModelType.APP_INO_ITEM_SWIPE);
                    model.object = appInfo;
                    items.add(model);
                    models.add(model);
                    packageNames.add(info.packageName);
                }
            } catch (Throwable ignored) {
            }
            // The package names are passed in the same order as `models`; the callback matches
            // results to rows by package name, not by position.
            usageHelper.queryUsage(packageNames, usageCallback);
            return items;
        }

        protected void showApps(List<MarvelModel> list) {
            adapter.setData(list);
        }

        @Override
        protected List<MarvelModel> doInBackground(Void[] params) {
            return loadApps(params);
        }

        @Override
        protected void onPostExecute(List<MarvelModel> marvelModels) {
            showApps(marvelModels);
        }
    };

    private UsageHelper.Callback usageCallback = new UsageHelper.Callback() {
        @Override
        public void onUsageLoaded(Map<String, Long> data) {
            // Apps missing from `data` keep their earlier usage value, which is 0 right after a
            // load.
            for (MarvelModel model : models) {
                MarvelModel.AppInfo appInfo = (MarvelModel.AppInfo) model.object;
                Long time = data.get(appInfo.packageName);
                if (time != null) {
                    appInfo.usage = time;
                }
            }
            Collections.sort(models, usageComparator);

            List<MarvelModel> items = new ArrayList<>();
            // A fresh header is added because `models` holds only app rows.
            items.add(new MarvelModel(MarvelModel.ModelType.COMMON_SWIPE_HEADER_DARK));
            items.addAll(models);

            adapter.setData(items);
        }
    };

    // Highest usage first.
    private Comparator<MarvelModel> usageComparator = new Comparator<MarvelModel>() {
        @Override
        public int compare(MarvelModel o1, MarvelModel o2) {
            MarvelModel.AppInfo app1 = (MarvelModel.AppInfo) o1.object;
            MarvelModel.AppInfo app2 = (MarvelModel.AppInfo) o2.object;
            // Example: app1.usage 5 and app2.usage 9 give 4, so the method returns 1 and o1 sorts
            // after o2. Returning only the sign avoids narrowing the long difference to an int.
            long time = app2.usage - app1.usage;
            if (time > 0) {
                return 1;
            } else if (time < 0) {
                return -1;
            }
            return 0;
        }
    };

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = intent.getData();
            // For `package:com.example.app` this yields `com.example.app`.
            String pkgName = uri.getSchemeSpecificPart();

            // The code works on a copy so the adapter's own list is not changed before `setData`.
            List<MarvelModel> data = new ArrayList<>(adapter.getData());
            for (MarvelModel model : data) {
                if (model.type == MarvelModel.ModelType.APP_INO_ITEM_SWIPE) {
                    MarvelModel.AppInfo app = (MarvelModel.AppInfo) model.object;
                    if (app.packageName.equals(pkgName)) {
                        data.remove(model);
                        adapter.setData(data);
                        // The method returns right after `remove`, so the loop never continues
                        // over a list it has modified; only the first matching row is removed.
                        return;
                    }
                }
            }
        }
    };
}
