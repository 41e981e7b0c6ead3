/*
 * Shows the items of one garbage type, read from the intent extra "garbage_type", as a list sorted
 * by size with the largest first, under that type's total size and unit. onCreate fills the size
 * texts and loads the items from the application's clean manager. If no scan has finished yet, it
 * also registers scanListener and starts a scan, and the listener repeats both steps when the scan
 * ends. loadGarbageItems copies the type's map on a background task, orders the rows with
 * getPosition and hands them to the adapter on the main thread.
 */
package com.caldazo.avengers.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import model.ListItem;
import com.caldazo.walkr.util.ViewUtils;
import res.R;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.adapter.GarbageAdapter;
import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.cleaner.CleanManager.CleanItem;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.utils.ProcessUtils;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RomCleanAppInfoActivity extends BaseThemeActivity {

    protected GarbageAdapter adapter;
    private int garbageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rom_clean_app_info);

        // The extra defaults to 0, and getItemsByType returns null for any type other than 6, 1 or
        // 2, so such a type gets an empty list and the adapter is left untouched.
        garbageType = getIntent().getIntExtra("garbage_type", 0);

        // Type 6 is the type CleanManager groups into its cache map; every other type shares the
        // garbage title.
        int titleId = garbageType == 6 ? R.string.cache_title : R.string.garbage_title;
        String title = getString(titleId);

        ((ThemeTabToolbar) findViewById(R.id.toolbar))
                .setup(null, new ThemeTabToolbar.TabItem(title));

        adapter = new GarbageAdapter();
        WRecyclerView weightRecyclerView = findViewById(R.id.recycler_view);
        weightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        weightRecyclerView.setAdapter(adapter);

        // The header and footer rows carry a dp value converted to pixels (32 above, 8 below) and
        // a span of 4.
        ListItem listItem = new ListItem(666006);
        listItem.data = ViewUtils.dpToPx(32F, this);
        listItem.spanSize = 4;
        adapter.addHeader(listItem);

        listItem = new ListItem(666006);
        listItem.data = ViewUtils.dpToPx(8F, this);
        listItem.spanSize = 4;
        adapter.addFooter(listItem);

        ThemeTextView size = findViewById(R.id.size_text);
        ThemeTextView unit = findViewById(R.id.unit_text);

        // Before any scan the manager's item list is empty, so this shows a size of 0.
        double sizeByType = BaseApplication.getInstance().getCleanManager().getSizeByType(garbageType);
        size.setText(DisplayFormatter.formatSize(sizeByType));
        unit.setText(DisplayFormatter.formatUnit(sizeByType));

        loadGarbageItems();

        // With no scan result yet, the screen starts the scan and fills in when it finishes.
        CleanManager cleanManager = BaseApplication.getInstance().getCleanManager();
        // When a scan is already running, startScan returns at once, but the listener still gets
        // onScanFinished when that scan reaches 100.
        if (cleanManager.getState() != CleanManager.State.SCANNED) {
            cleanManager.addListener(scanListener);
            cleanManager.startScan();
        }
    }

    /**
     * CleanManager keeps listeners only through weak references, so this field is what keeps the
     * listener alive while the activity exists.
     */
    private final CleanManager.CleanListener scanListener = new CleanManager.CleanListener() {
        @Override
        public void onScanFinished(long totalSize) {
            double sizeByType = BaseApplication.getInstance().getCleanManager().getSizeByType(garbageType);
            ((ThemeTextView) findViewById(R.id.size_text)).setText(DisplayFormatter.formatSize(sizeByType));
            ((ThemeTextView) findViewById(R.id.unit_text)).setText(DisplayFormatter.formatUnit(sizeByType));
            loadGarbageItems();
        }
    };

    // 按大小降序排列时的插入位置，相同大小的排在后面
    private static int getPosition(List<ListItem> list, CleanItem item) {
        if (list.size() == 0) {
            return 0;
        }
        // Inserting before the first smaller size keeps the list descending, and equal sizes go
        // after the existing ones: with sizes 50, 30, 30, a new 30 goes to index 3 and a new 40 to
        // index 1.
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i).data;
            if (((CleanItem) o).size < item.size) {
                return i;
            }
        }
        return list.size();
    }

    private void loadGarbageItems() {
        ProcessUtils.executeTask(new AsyncTask<Void, Void, List<ListItem>>() {
            @Override
            protected List<ListItem> doInBackground(Void... params) {
                // getItemsByType returns a copy taken under the manager's lock, so this background
                // loop never walks the live map.
                Map<String, CleanItem> map = BaseApplication.getInstance().getCleanManager()
                        .getItemsByType(garbageType);
                List<ListItem> listItems = new ArrayList<>();
                if (map == null || map.isEmpty()) {
                    return listItems;
                }
                for (CleanItem item : map.values()) {
                    ListItem listItem = new ListItem(1051);
                    listItem.data = item;
                    listItems.add(getPosition(listItems, item), listItem);
                }
                return listItems;
            }

            @Override
            protected void onPostExecute(List<ListItem> result) {
                // An empty result keeps any rows already shown instead of clearing them.
                if (result.isEmpty()) {
                    return;
                }
                adapter.setData(result);
            }
        }, new Void[0]);
    }

    // BaseThemeActivity applies this theme when the base context is attached.
    public int getActivityTheme() {
        return ThemeManager.getInstance().getThemeRes();
    }

}
