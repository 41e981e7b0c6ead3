package com.caldazo.avengers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import common.base.core.presenter.DefaultPresenter;
import common.base.core.util.LocaleUtil;

import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.config.AppConfig;
import com.caldazo.avengers.config.ThemeConfig;
import com.caldazo.avengers.manager.DataManager;
import com.caldazo.avengers.manager.MainManager;
import com.caldazo.avengers.manager.MonitorManager;
import com.caldazo.avengers.manager.SystemManager;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.theme.ThemeManager;

/**
 * Holds the process-wide managers. Every getter returns null until onCreate has built the
 * managers.
 */
public class BaseApplication extends Application {

	@SuppressLint({"CI_StaticFieldLeak", "StaticFieldLeak"})
	private static BaseApplication instance;

	private FragmentActivity currentActivity;
	private MarvelService marvelService;
	private SystemManager systemManager;
	private DataManager dataManager;
	private MainManager mainManager;
	private CleanManager cleanManager;

	public static BaseApplication getInstance() {
		return instance;
	}

	public DataManager getDataManager() {
		return dataManager;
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

		// 初始化主题
		ThemeManager.getInstance().init(new ThemeConfig(), this);

		// One background thread backs MainManager, DataManager, SystemManager and MonitorManager,
		// so their work runs one item at a time. getLooper() blocks until the started thread has
		// its looper ready.
		HandlerThread workerThread = new HandlerThread("manager_thread", Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
		Looper looper = workerThread.getLooper();

		mainManager = new MainManager();
		mainManager.setLooper(looper);
		mainManager.start();

		dataManager = new DataManager(this.getApplicationContext());
		dataManager.setLooper(looper);
		dataManager.start();

		systemManager = new SystemManager(this.getApplicationContext());
		systemManager.setLooper(looper);
		systemManager.start();

		// CleanManager starts its own worker thread in init, separate from the shared looper
		// above.
		cleanManager = new CleanManager();
		cleanManager.init(this);

		MonitorManager.getInstance().setLooper(looper);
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String str = LocaleUtil.getLocale(newConfig);
		// Re-applies the language only when the locale actually changed. The stored locale is
		// updated first, so a repeated identical configuration returns early.
		if (str.equalsIgnoreCase(LocaleUtil.currentLocale)) {
			return;
		}
		LocaleUtil.currentLocale = str;
		ThemeManager.getInstance().refresh();
		LocaleUtil.applyLanguage(this, AppConfig.getInstance().getLanguage());
	}

	public CleanManager getCleanManager() {
		return cleanManager;
	}

	public MainManager getMainManager() {
		return mainManager;
	}

	public FragmentActivity getCurrentActivity() {
		return currentActivity;
	}

	public SystemManager getSystemManager() {
		return systemManager;
	}

	public Presenter createPresenter() {
		return new DefaultPresenter();
	}

    public Presenter createThemePresenter() {
		return new DefaultPresenter();
    }
}
