/*
 * Holds the application context for the scan tasks and finds the launchable apps and their labels
 * through the PackageManager. The constructor also stores its context in a static field.
 * getAppContext returns that field to scan tasks, which get no context passed in. It is null until
 * a CleanHelper has been made.
 */
package com.caldazo.avengers.cleaner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the scan tasks of CleanManager need from the system: the app context, the launchable apps
 * other than this one and their labels. CleanManager.init makes it before any scan runs.
 */
public class CleanHelper {

	@SuppressLint("StaticFieldLeak")
	private static Context appContext;

	private final Context context;

	public CleanHelper(Context context) {
		// Uses the application context where there is one, so no Activity is held; otherwise it
		// keeps the context it was given.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Each new CleanHelper replaces the shared static context.
		appContext = this.context;
	}

	public Context getContext() {
		return context;
	}

	/** The context of the CleanHelper made last (the application's). */
	public static Context getAppContext() {
		return appContext;
	}

	/** The apps with a launcher entry, each once, without this app. */
	@SuppressLint("QueryPermissionsNeeded")
	public static List<ApplicationInfo> getInstalledApps(Context context) {
		List<ApplicationInfo> apps = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// queryIntentActivities gives one entry per launcher activity, so an app with two launcher
		// icons appears twice.
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			ApplicationInfo app = info.activityInfo.applicationInfo;
			// seen.add returns false for a package already taken, so each app is added only once,
			// the first time it appears.
			if (app.packageName.equals(context.getPackageName()) || !seen.add(app.packageName)) {
				continue;
			}
			apps.add(app);
		}
		return apps;
	}

	public static String getLabel(Context context, ApplicationInfo app) {
		CharSequence label = app.loadLabel(context.getPackageManager());
		// Falls back to the package name when loadLabel gives null.
		return label != null ? label.toString() : app.packageName;
	}
}
