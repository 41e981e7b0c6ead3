/*
 * Asks StorageStatsManager for each launchable app's cache size and posts a plain CleanItem for
 * every app above zero. It checks the service, the app list and usage access before it starts. If
 * any check fails it reports 100 and ends the scan.
 */
package com.caldazo.avengers.cleaner;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Process;

import java.util.List;

import permission.PermissionHelper;

/**
 * The cache scan from Android 11 on (type 6): each app's cache size from StorageStatsManager, which
 * needs usage access. Without it nothing is found and the task reports 100 at once. Other apps'
 * caches can't be deleted on these versions, so the items clean nothing.
 */
public class ModernScanTask extends CleanManager.ScanTask {

	public ModernScanTask(Handler handler) {
		super(handler, 6);
	}

	@Override
	protected void scan() {
		Context context = CleanHelper.getAppContext();
		StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
		List<ApplicationInfo> apps = CleanHelper.getInstalledApps(context);
		if (statsManager == null || apps.isEmpty() || !PermissionHelper.hasUsageAccess()) {
			postProgress(100);
			return;
		}
		int done = 0;
		for (ApplicationInfo app : apps) {
			try {
				// storageUuid picks the volume the app is installed on, and myUserHandle limits
				// the query to the current user.
				StorageStats stats = statsManager.queryStatsForPackage(app.storageUuid, app.packageName, Process.myUserHandle());
				if (stats.getCacheBytes() > 0) {
					CleanManager.CleanItem item = new CleanManager.CleanItem();
					item.type = 6;
					item.size = stats.getCacheBytes();
					item.packageName = app.packageName;
					item.label = CleanHelper.getLabel(context, app);
					postItem(item);
				}
			} catch (Exception e) {
				// A package that went away or can't be read is skipped.
			}
			// Progress also moves for a skipped package, so it still reaches 100 at the last app.
			postProgress(++done * 100 / apps.size());
		}
	}
}
