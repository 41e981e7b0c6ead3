/*
 * Keeps a text label in step with the stored sort preference: when the observed data changes, the
 * sort key is re-read from AppPrefs and matched to a string resource looked up through the
 * presenter's context, which is then shown in the label.
 */
package com.caldazo.avengers.app.presenter;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.battery.CardPresenter;
import com.caldazo.avengers.R;
import com.caldazo.walkr.presenter.Presenter;
import app.presenter.AppPrefs;

public final class SortLabelObserver implements Observer {
    public final TextView label;
    public final CardPresenter sortPresenter;

    public SortLabelObserver(TextView label, CardPresenter sortPresenter) {
        this.label = label;
        this.sortPresenter = sortPresenter;
    }

    @Override
    public final void onChanged(Object value) {
        // The value passed to onChanged plays no part, so the label always reflects the preference
        // as stored at the moment of the change.
        String sortBy = AppPrefs.getSortBy();
        Presenter presenter = sortPresenter;
        String text = switch (sortBy) {
            case "sort_by_name" ->
                    presenter.getPContext().getString(R.string.app_sort_name);
            case "sort_by_size" ->
                    presenter.getPContext().getString(R.string.app_sort_size);
            case "sort_by_update" ->
                    presenter.getPContext().getString(R.string.app_sort_update);
            case "sort_by_install" ->
                    presenter.getPContext().getString(R.string.app_sort_install);
            // Any key string other than the four listed falls back to the default sort label.
            default -> presenter.getPContext().getString(R.string.app_sort_default);
        };

        label.setText(text);
    }
}
