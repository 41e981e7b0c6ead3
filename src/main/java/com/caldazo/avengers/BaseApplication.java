package com.caldazo.avengers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import common.base.core.presenter.DefaultPresenter;
import common.base.core.util.LocaleUtil;

import com.caldazo.avengers.adapter.MarvelAdapter;
import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.config.AppConfig;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.presenter.ViewPresenter;
import app.state.ThemeManager;

/**
 * Holds the process-wide state of the older screens (the clean manager, the current activity, the
 * service). MarvelApp extends it, so getInstance() is the running application; MarvelApp sets up
 * preferences, locale and theme, and this class adds only what the older screens read.
 */
public class BaseApplication extends Application {

	@SuppressLint({"CI_StaticFieldLeak", "StaticFieldLeak"})
	private static BaseApplication instance;

	private FragmentActivity currentActivity;
	private MarvelService marvelService;
	private CleanManager cleanManager;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs before anything else here, so classes from secondary dex files can
		// load in the steps below.
		MultiDex.install(this);

		// Set here rather than in onCreate, so getInstance() is non-null from base-context
		// attachment onward.
		instance = this;

		// Config must be initialized before its language is read on the next line.
		AppConfig.getInstance().init(this);
		LocaleUtil.applyLanguage(this, AppConfig.getInstance().getLanguage());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The theme is set up by MarvelApp.onCreate, after this returns.
		// CleanManager starts its own worker thread in init.
		cleanManager = new CleanManager();
		cleanManager.init(this);
	}

	public void setCurrentActivity(FragmentActivity activity) {
		this.currentActivity = activity;
	}

	public void setMarvelService(MarvelService service) {
		this.marvelService = service;
	}

	public MarvelService getMarvelService() {
		return marvelService;
	}

	/** The oldest screens' names for the running service. */
	public MarvelService getService() {
		return marvelService;
	}

	/** The rows of the oldest screens, for views that show one row outside a list. */
	public ViewPresenter.Config getPresenterConfig() {
		return MarvelAdapter.CONFIG;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String locale = LocaleUtil.getLocale(newConfig);
		// Re-applies the language only when the locale actually changed. The stored locale is
		// updated first, so a repeated identical configuration returns early.
		if (locale.equalsIgnoreCase(LocaleUtil.currentLocale)) {
			return;
		}
		LocaleUtil.currentLocale = locale;
		ThemeManager.reloadTheme();
		LocaleUtil.applyLanguage(this, AppConfig.getInstance().getLanguage());
	}

	public CleanManager getCleanManager() {
		return cleanManager;
	}

	public FragmentActivity getCurrentActivity() {
		return currentActivity;
	}

	public Presenter createPresenter() {
		return new DefaultPresenter();
	}

    public Presenter createThemePresenter() {
		return new DefaultPresenter();
    }
}
