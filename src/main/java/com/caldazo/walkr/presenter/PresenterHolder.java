/*
 * Holds one PresenterHost for a recycled row view. Presenters are added to it, and each bind
 * clears the last item's binding before binding the next.
 */
package com.caldazo.walkr.presenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Model;

/** A list row whose presenter binds the row's item, given to it as the model's arg1. */
public class PresenterHolder extends RecyclerView.ViewHolder {
    private final PresenterHost host;

    public PresenterHolder(View view) {
        super(view);
        host = new PresenterHost(view);
    }

    /**
     * Each call adds one more presenter to the host; none are removed here.
     */
    public void setPresenter(Presenter presenter) {
        host.addPresenter(presenter);
    }

    /** Unbinds the item shown before, then binds this one. */
    public void bind(Object item) {
        // Without this, a recycled row would keep what its previous item had bound.
        host.unbindAll();
        host.bindModel(new Model(0, item, null, null));
    }
}
