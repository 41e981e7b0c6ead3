/*
 * Builds and binds rows for lists of MarvelModel items in two ways. The CONFIG lambda makes and
 * binds one view for ViewPresenter. The RecyclerView path makes one holder per view type and
 * rebinds it for each position. Both ways go through createView for the layout and createPresenter
 * for the binding, so a new type must be added to both switches. The view type is the ModelType
 * ordinal, and createHolder turns it back into the enum.
 */
package com.caldazo.avengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.BasePresenter;
import com.caldazo.avengers.presenter.MemBoostHeaderPresenter;
import com.caldazo.walkr.presenter.ViewPresenter;
import com.caldazo.walkr.view.WalkrRecyclerView;

/**
 * The rows of the oldest screens' lists, one layout and presenter per model type: the swipe
 * headers, a loading row, app rows, and the memory boost sheet's header, task, "no need" and
 * result rows. Ad rows show nothing here. Other types get an empty row.
 */
public class MarvelAdapter extends WalkrRecyclerView.WalkrAdapter<MarvelModel> {

    /** Makes a row's view and binds it, for ViewPresenter. */
    public static final ViewPresenter.Config CONFIG = (parent, model) -> {
        // The cast assumes the model is a MarvelModel; anything else throws ClassCastException.
        MarvelModel marvelModel = (MarvelModel) model;
        View view = createView(parent, marvelModel.type);
        BasePresenter presenter = createPresenter(marvelModel.type);
        // Types without a presenter (swipe headers, loading, no-need and unknown types) show their
        // layout as inflated, unbound.
        if (presenter != null) {
            // The row presenters look up their views from rootView, so it is set before bind.
            presenter.rootView = view;
            presenter.bind(marvelModel);
        }
        return view;
    };

    /**
     * RAM_BOOST_TASKS and RAM_BOOST_TASKS_AFTER_N share one layout and differ only in what
     * TaskRowPresenter writes into it.
     */
    private static View createView(ViewGroup parent, MarvelModel.ModelType type) {
        int layout;
        switch (type) {
            case COMMON_SWIPE_HEADER:
                layout = R.layout.marvel_swipe_header;
                break;
            case COMMON_SWIPE_HEADER_DARK:
                layout = R.layout.marvel_swipe_header_dark;
                break;
            case COMMON_LOADING:
                layout = R.layout.marvel_loading;
                break;
            case APP_INO_ITEM_SWIPE:
                layout = R.layout.marvel_app_item;
                break;
            case RAM_BOOST_HEADER:
                layout = R.layout.marvel_boost_header;
                break;
            case RAM_BOOST_TASKS:
            case RAM_BOOST_TASKS_AFTER_N:
                layout = R.layout.marvel_boost_task;
                break;
            case RAM_BOOST_NO_NEED:
                layout = R.layout.marvel_boost_no_need;
                break;
            case RAM_BOOST_DONE:
                layout = R.layout.marvel_boost_done;
                break;
            default:
                View empty = new View(parent.getContext());
                // Width and height of 0 px, so the row takes no space in the list.
                empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return empty;
        }
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Returns a new presenter on every call, so each holder and each CONFIG view owns its own;
     * null means the row needs no binding.
     */
    private static BasePresenter createPresenter(MarvelModel.ModelType type) {
        switch (type) {
            case APP_INO_ITEM_SWIPE:
                return new AppRowPresenter();
            case RAM_BOOST_HEADER:
                return new MemBoostHeaderPresenter();
            case RAM_BOOST_TASKS:
            case RAM_BOOST_TASKS_AFTER_N:
                return new TaskRowPresenter();
            case RAM_BOOST_DONE:
                return new DoneRowPresenter();
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the fifth ModelType constant gives view type 4, and createHolder reverses
        // this with values()[4].
        return data.get(position).type.ordinal();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType must be an ordinal from getItemViewType, or the array index is out of range.
        MarvelModel.ModelType type = MarvelModel.ModelType.values()[viewType];
        return new RowHolder(createView(parent, type), createPresenter(type));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to RowHolder holds.
        BasePresenter presenter = ((RowHolder) holder).presenter;
        if (presenter != null) {
            // The same holder and presenter are reused for other positions, so the presenter is
            // unbound from the previous item before the new bind.
            presenter.unbind();
            // itemView is the view createView made for this holder.
            presenter.rootView = holder.itemView;
            presenter.bind(data.get(position));
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Null for types without a presenter; the holder then shows its layout unbound.
         */
        final BasePresenter presenter;

        RowHolder(View itemView, BasePresenter presenter) {
            super(itemView);
            this.presenter = presenter;
        }
    }

    /** An installed app (object): icon, name, version and how long it was used. */
    static class AppRowPresenter extends BasePresenter {
        @Override
        protected void bind(MarvelModel data) {
            // App rows carry their AppInfo in object, while task rows use data.
            MarvelModel.AppInfo app = (MarvelModel.AppInfo) data.object;
            Context context = rootView.getContext();
            ((ImageView) rootView.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
            viewFinder.find(R.id.app_name).setText(app.label);
            // A null version shows as empty text instead of "null".
            viewFinder.find(R.id.app_version).setText(app.version == null ? "" : app.version);
            // usage is in milliseconds: 5,430,000 ms gives 90 minutes, passed as 1 hour and 30
            // minutes; leftover seconds are dropped by the integer division.
            long minutes = app.usage / 60000;
            viewFinder.find(R.id.app_usage).setText(context.getString(R.string.app_usage_time,
                    minutes / 60, minutes % 60));
        }
    }

    /**
     * A running app (data) the boost affects: its memory where it could be measured (before
     * Android 7), else whether it is on the clean whitelist.
     */
    static class TaskRowPresenter extends BasePresenter {
        @Override
        protected void bind(MarvelModel data) {
            MarvelModel.AppInfo app = (MarvelModel.AppInfo) data.data;
            ((ImageView) rootView.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
            viewFinder.find(R.id.app_name).setText(app.label);
            TextView detail = (TextView) viewFinder.find(R.id.app_memory).getView();
            // RAM_BOOST_TASKS shows the measured memory; RAM_BOOST_TASKS_AFTER_N shows only the
            // whitelist mark, or nothing.
            if (data.type == MarvelModel.ModelType.RAM_BOOST_TASKS) {
                detail.setText(DisplayFormatter.formatCapacity(app.memory));
            } else if (app.whitelisted) {
                detail.setText(R.string.ram_boost_whitelisted);
            } else {
                // Set to empty on purpose, so that a reused row does not keep the previous app's
                // text.
                detail.setText("");
            }
        }
    }

    /** The boost result: the memory freed (data), and the header's ad container (extra) if any. */
    static class DoneRowPresenter extends BasePresenter {
        @Override
        protected void bind(MarvelModel data) {
            // A missing amount counts as 0; the cast expects a Long, so another number type
            // throws.
            long freed = data.data == null ? 0L : (Long) data.data;
            viewFinder.find(R.id.freed_size).setText(rootView.getContext().getString(R.string.ram_boost_freed,
                    DisplayFormatter.formatCapacity(Math.max(0L, freed))));
            ViewGroup adContainer = (ViewGroup) viewFinder.find(R.id.ad_container).getView();
            // Emptied first so that a rebound row does not stack a second view.
            adContainer.removeAllViews();
            if (data.extra instanceof View) {
                View extra = (View) data.extra;
                // A View can have only one parent, and addView throws if it still has one, so the
                // extra is detached from its old place first.
                if (extra.getParent() instanceof ViewGroup) {
                    ((ViewGroup) extra.getParent()).removeView(extra);
                }
                adContainer.addView(extra);
            }
        }
    }
}
