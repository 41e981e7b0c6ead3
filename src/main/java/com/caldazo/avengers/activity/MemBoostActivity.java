/*
 * Shows a swipeable bottom dialog that lists apps whose memory can be freed. Two header rows are
 * set first, and task rows are appended after them. Below API 24 the list is built from running
 * processes, merged per package with their memory summed, and ordered by memory with the largest
 * first. From API 24 onward it lists TaskManager's tasks in the order given, each flagged when its
 * package is on the clean whitelist. If no task rows result, a single RAM_BOOST_NO_NEED row is
 * appended instead.
 */
package com.caldazo.avengers.activity;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.avengers.adapter.MarvelAdapter;
import com.caldazo.avengers.config.Settings;
import com.caldazo.avengers.manager.TaskManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.ProcessUtils;
import com.caldazo.common.R;
import app.state.ThemeManager;
import com.caldazo.walkr.view.BottomDialog;
import com.caldazo.walkr.view.WalkrRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MemBoostActivity extends BottomDialog {

    protected WalkrRecyclerView recyclerView;
    protected MarvelAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeManager.getInstance().getBackgroundColor();
    }

    @Override
    protected void initViews() {
        adapter = new MarvelAdapter();
        recyclerView = rootView.findViewById(R.id.bottom_dialog_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        List<MarvelModel> list = new ArrayList<>();
        list.add(new MarvelModel(MarvelModel.ModelType.COMMON_SWIPE_HEADER));
        list.add(new MarvelModel(MarvelModel.ModelType.RAM_BOOST_HEADER));
        // setData replaces any earlier rows with the two headers; the loaders below only append,
        // so the headers always stay on top.
        adapter.setData(list);

        // API 24 is Android 7.0; the two branches produce different row types, RAM_BOOST_TASKS and
        // RAM_BOOST_TASKS_AFTER_N.
        if (Build.VERSION.SDK_INT < 24) {
            loadRunningTasks();
        } else {
            loadManagedTasks();
        }
    }

    private void loadRunningTasks() {
        List<MarvelModel> list = new ArrayList<>();
        List<MarvelModel.AppInfo> appInfoList = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = ProcessUtils.getRunningProcesses(this);
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // A process whose package cannot be resolved makes getApplicationInfo throw
            // NameNotFoundException, and that process is skipped without stopping the loop.
            try {
                String packName = ProcessUtils.getPackageName(info.processName);
                ApplicationInfo appInfo = pm.getApplicationInfo(packName, PackageManager.GET_META_DATA);
                // processes of the same package are merged into one entry
                boolean merged = false;
                for (MarvelModel.AppInfo a : appInfoList) {
                    if (a.packageName.equals(packName)) {
                        // When a process belongs to a package already in the list, its memory is
                        // added to that entry, and the icon and label from the first process are
                        // kept.
                        a.memory += ProcessUtils.getProcessMemory(this, info);
                        merged = true;
                        break;
                    }
                }

                if (!merged) {
                    MarvelModel.AppInfo a = new MarvelModel.AppInfo();
                    a.icon = appInfo.loadIcon(pm);
                    a.label = (String) appInfo.loadLabel(pm);
                    a.memory = ProcessUtils.getProcessMemory(this, info);
                    a.packageName = packName;
                    appInfoList.add(a);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // sorted by memory, largest first
        for (MarvelModel.AppInfo a : appInfoList) {
            MarvelModel model = new MarvelModel(MarvelModel.ModelType.RAM_BOOST_TASKS);
            model.data = a;
            boolean added = false;
            // Insertion goes before the first entry with strictly less memory, so equal values
            // keep their arrival order. For example, with [300, 100], adding 200 gives [300, 200,
            // 100], and adding a second 300 gives [300, 300, 200, 100].
            for (int i = 0; i < list.size(); i++) {
                MarvelModel m = list.get(i);
                MarvelModel.AppInfo b = (MarvelModel.AppInfo) m.data;
                if (a.memory > b.memory) {
                    list.add(i, model);
                    added = true;
                    break;
                }
            }
            if (!added) {
                list.add(model);
            }
        }
        // An empty list here means that no process could be resolved, or that none were reported.
        if (!list.isEmpty()) {
            adapter.appendData(list);
        } else {
            adapter.appendItem(new MarvelModel(MarvelModel.ModelType.RAM_BOOST_NO_NEED));
        }
    }

    private void loadManagedTasks() {
        List<MarvelModel> list = new ArrayList<>();
        // Each task is checked against the package names stored under KEY_CLEAN_WHITELIST.
        Set<String> whiteList = Settings.getInstance().getStringSet("KEY_CLEAN_WHITELIST");
        List<TaskManager.TaskInfo> taskList = TaskManager.getInstance().getTasks();
        for (TaskManager.TaskInfo info : taskList) {
            // Only icon, label and the whitelist flag are filled on this path; memory and
            // packageName are left unset, unlike the pre-24 path.
            MarvelModel.AppInfo a = new MarvelModel.AppInfo();
            a.icon = info.icon;
            a.label = info.label;
            a.whitelisted = whiteList.contains(info.packageName);
            MarvelModel model = new MarvelModel(MarvelModel.ModelType.RAM_BOOST_TASKS_AFTER_N);
            model.data = a;
            list.add(model);
        }
        if (!list.isEmpty()) {
            adapter.appendData(list);
        } else {
            adapter.appendItem(new MarvelModel(MarvelModel.ModelType.RAM_BOOST_NO_NEED));
        }
    }
}
