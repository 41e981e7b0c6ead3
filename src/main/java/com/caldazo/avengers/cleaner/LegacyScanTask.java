/*
 * For each launchable app, finds its cache folders on all storage volumes with
 * FileUtils.findCachePaths and adds up their sizes. It posts one CacheItem when the total is above
 * zero. An empty app list reports 100 at once, because the loop would post no progress.
 */
package com.caldazo.avengers.cleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.caldazo.walkr.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * The cache scan up to Android 10 (type 6): the "Android/data/<package>/cache" folders of every app
 * on every storage volume. Cleaning an item deletes its folders.
 */
public class LegacyScanTask extends CleanManager.ScanTask {

	public LegacyScanTask(Handler handler) {
		super(handler, 6);
	}

	/** An app's cache folders; reset deletes them. */
	public static class CacheItem extends CleanManager.CleanItem {
		public List<File> files;

		@Override
		public void reset() {
			for (File file : files) {
				FileUtils.delete(file);
			}
		}
	}

	@Override
	protected void scan() {
		Context context = CleanHelper.getAppContext();
		List<ApplicationInfo> apps = CleanHelper.getInstalledApps(context);
		if (apps.isEmpty()) {
			postProgress(100);
			return;
		}
		List<String> roots = FileUtils.getStoragePaths(context);
		int done = 0;
		for (ApplicationInfo app : apps) {
			List<File> files = FileUtils.findCachePaths("/Android/data/" + app.packageName + "/cache", roots);
			long size = 0;
			for (File file : files) {
				size += FileUtils.getDirSize(file);
			}
			// Apps with empty or missing cache folders post no item but still count toward
			// progress.
			if (size > 0) {
				CacheItem item = new CacheItem();
				item.type = 6;
				item.size = size;
				item.files = files;
				item.packageName = app.packageName;
				item.label = CleanHelper.getLabel(context, app);
				postItem(item);
			}
			// With 200 apps, the 50th posts 50*100/200 = 25, and the last posts 100.
			postProgress(++done * 100 / apps.size());
		}
	}
}
