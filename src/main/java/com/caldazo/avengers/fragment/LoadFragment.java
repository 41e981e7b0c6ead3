/*
 * Defers loading until the app's MarvelService and its DataHolder both exist, then runs the
 * subclass's startLoad once per fragment instance. tryLoad is tried after the view is created and
 * again on each SYNC_ALL event, so a service that becomes ready later still starts the load.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.DataHolder;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.service.MarvelService;

import de.greenrobot.event.EventBus;

public abstract class LoadFragment extends BaseFragment {
    boolean loaded = false;
    protected DataHolder dataHolder;

    @Override
    public void onAttach(Context context) {
        EventBus.getDefault().a(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posting delays tryLoad until the current main-thread message ends, so subclass code
        // after its super.onViewCreated call finishes first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tryLoad();
            }
        });
    }

    protected void tryLoad() {
        MarvelService marvelService = BaseApplication.getInstance().getMarvelService();
        if (marvelService == null) return;
        dataHolder = marvelService.getDataHolder();

        if (dataHolder == null) return;
        if (loaded) return;
        startLoad();
        // Set only after startLoad, so the early returns above leave later attempts open.
        loaded = true;
    }

    protected abstract void startLoad();

    @Override
    public void d() {
        EventBus.getDefault().b(this);
        super.d();
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        if (event.type == EventBusHelper.Type.SYNC_ALL) {
            tryLoad();
        }
    }
}
