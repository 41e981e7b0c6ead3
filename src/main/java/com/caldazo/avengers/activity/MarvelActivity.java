/*
 * Serves as the base for the app's screens and keeps the shared monitors and service in step with
 * whichever screen is in front. onCreate records the activity as the application's current one and
 * clears the boost flag when Settings asks for it. It then runs the subclass's initViews, sets up
 * DisplayInfo, and starts and binds MarvelService. When the service connects, its instance is
 * stored on the application and a SYNC_ALL event is handed to the default EventBus through c.
 * Resuming sets the CPU, RAM and battery monitors to the fast interval, and destroying the current
 * activity sets them back to the slow one.
 */
package com.caldazo.avengers.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.config.Settings;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.helper.UpgradeHelper;
import com.caldazo.avengers.manager.DisplayInfo;
import com.caldazo.avengers.manager.MemoryInfo;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.walkr.theme.ThemeActivity;

import de.greenrobot.event.EventBus;

public abstract class MarvelActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so that onDestroy can later tell whether this instance
        // is still the current one.
        BaseApplication.getInstance().setCurrentActivity(this);

        // When Settings says so, the boosted state is cleared on every screen creation, so a fresh
        // boost can be run again.
        if (Settings.getInstance().shouldResetBoost()) {
            MemoryInfo.setBoosted(false);
        }

        // Subclass views are built before DisplayInfo is initialised and before the service is
        // started or bound.
        initViews();
        DisplayInfo.getInstance().init(this);
        // Starting the service as well as binding it keeps it alive under normal Android rules
        // after this activity unbinds in onDestroy.
        startService(new Intent(this, MarvelService.class));
        bindService(new Intent(this, MarvelService.class), serviceConnection, BIND_AUTO_CREATE);

        // The no-argument Handler uses the calling thread's looper, which is the main thread here,
        // so the upgrade check runs on the UI thread one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeHelper.checkUpgrade(MarvelActivity.this);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every activity unbinds its own connection. Only the one still registered as current
        // slows the monitors; an older instance destroyed after a newer one was created leaves
        // them alone.
        unbindService(serviceConnection);
        if (BaseApplication.getInstance().getCurrentActivity() == this) {
            setRefreshRate(false);
        }
    }

    /**
     * Called from onCreate right after the activity is registered and any boost reset is done, so
     * subclasses build their views there.
     */
    protected abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
        setRefreshRate(true);
    }

    /**
     * A value of true selects 2000 ms and false selects 10000 ms, and the same interval is applied
     * to all three monitors; each monitor is restarted only after every interval has been set.
     */
    protected void setRefreshRate(boolean smooth) {
        long rate = smooth ? 2000 : 10000;
        BaseApplication.getInstance().getCpuMonitor().setInterval(rate);
        BaseApplication.getInstance().getRamMonitor().setInterval(rate);
        BaseApplication.getInstance().getBatMonitor().setInterval(rate);

        BaseApplication.getInstance().getCpuMonitor().restart();
        BaseApplication.getInstance().getRamMonitor().restart();
        BaseApplication.getInstance().getBatMonitor().restart();

        EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_STATUS_TRANS));
    }

    /**
     * The cast to MarvelService.LocalBinder assumes the service runs in this process;
     * onServiceDisconnected does nothing, so the application keeps the last service it was given.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MarvelService.LocalBinder binder = (MarvelService.LocalBinder) service;
            BaseApplication.getInstance().setService(binder.getService());
            EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.SYNC_ALL));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
