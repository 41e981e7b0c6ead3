/*
 * Shows MarvelModel items in a WalkrRecyclerView and fills it once from a background task whose
 * contents come from the subclass's loadData. onViewCreated builds the adapter with an optional
 * divider header and footer, wires the view, then calls up to LoadFragment, which later triggers
 * startLoad. The task's list reaches the adapter on the main thread through setData. A scroll
 * listener adds up vertical travel and emits FLOAT_BUTTON_HIDE or FLOAT_BUTTON_SHOW events
 * carrying this fragment.
 */
package com.caldazo.avengers.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.adapter.MarvelAdapter;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.ProcessUtils;
import com.caldazo.res.R;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment extends LoadFragment {
    /**
     * 0 means no divider; any other value becomes the data of a COMMON_DIVIDER header. It is read
     * only in onViewCreated, so it must be set before the view is created.
     */
    protected int topDivider = 0;
    /**
     * Same rule for the footer: setBottomDivider has no effect once onViewCreated has run.
     */
    protected int bottomDivider = 0;

    protected MarvelAdapter adapter;
    protected WalkrRecyclerView recyclerView;

    /**
     * Kept so d() can cancel a load that is still running.
     */
    protected AsyncTask<Void, Void, List<MarvelModel>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, R.layout.marvel_recycler_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new MarvelAdapter();
        if (topDivider != 0) {
            MarvelModel topData = new MarvelModel(MarvelModel.ModelType.COMMON_DIVIDER);
            topData.data = topDivider;
            adapter.addHeader(topData);
        }
        if (bottomDivider != 0) {
            MarvelModel bottomData = new MarvelModel(MarvelModel.ModelType.COMMON_DIVIDER);
            bottomData.data = bottomDivider;
            adapter.addFooter(bottomData);
        }
        recyclerView = (WalkrRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(m()));
        recyclerView.setAdapter(adapter);
        recyclerView.a(scrollListener);

        // Called last so the adapter and recycler view exist before LoadFragment schedules
        // tryLoad, which may lead to startLoad and setData.
        super.onViewCreated(view, savedInstanceState);
    }

    protected void setData(List<MarvelModel> data) {
        adapter.addItems(data);
    }

    /**
     * Runs on the background thread; implementations append their items to data, and the context
     * passed here is never null.
     */
    protected abstract void loadData(List<MarvelModel> data, Context context);

    protected void onPreLoad() {
    }

    @SuppressLint({"CI_StaticFieldLeak", "StaticFieldLeak"})
    @Override
    protected final void startLoad() {
        onPreLoad();
        loadTask = new AsyncTask<Void, Void, List<MarvelModel>>() {
            @Override
            protected List<MarvelModel> doInBackground(Void... voids) {
                List<MarvelModel> data = new ArrayList<>();
                Context context = k();
                // When k() is null or r() is false, an empty list is returned, so setData still
                // runs but adds nothing.
                if (context == null) {
                    return data;
                }
                if (!r()) {
                    return data;
                }
                loadData(data, context);
                return data;
            }

            @Override
            protected void onPostExecute(List<MarvelModel> models) {
                // Runs on the main thread; after cancel(true) from d(), AsyncTask calls
                // onCancelled instead of this.
                setData(models);
            }
        };
        ProcessUtils.execute(loadTask);
    }

    @Override
    public void d() {
        super.d();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    // Hides the float button after scrolling down 20px and shows it again after scrolling up 20px.
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int scrolledDistance = 0;
        private boolean floatButtonVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Travel in the direction already acted on is ignored: downward while hidden, upward
            // while shown.
            if (dy > 0 && !floatButtonVisible) return;
            if (dy < 0 && floatButtonVisible) return;
            // A reversal drops distance gathered the other way, so only unbroken travel counts.
            // Example while shown: dy 8, 8, 6 sums to 22 and emits HIDE; then dy -12, -10 sums to
            // -22 and emits SHOW.
            if ((dy > 0 && scrolledDistance < 0) || (dy < 0 && scrolledDistance > 0)) {
                scrolledDistance = 0;
            }
            scrolledDistance += dy;
            if (scrolledDistance >= 20) {
                floatButtonVisible = false;
                scrolledDistance = 0;
                EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_BUTTON_HIDE, ListFragment.this));
            } else if (scrolledDistance <= -20) {
                floatButtonVisible = true;
                scrolledDistance = 0;
                EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_BUTTON_SHOW, ListFragment.this));
            }
        }
    };

    public void setBottomDivider(int bottomDivider) {
        this.bottomDivider = bottomDivider;
    }
}
