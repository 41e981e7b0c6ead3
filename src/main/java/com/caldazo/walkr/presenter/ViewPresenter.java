/*
 * Replaces a container's content with a fresh view from the config each time a model is bound.
 */
package com.caldazo.walkr.presenter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one row in a container outside any list: the config makes the row's view for the model
 * and binds it, and the view replaces what the container held.
 */
public class ViewPresenter {

    /** Makes the bound view of a row for a model. */
    public interface Config {
        View createView(ViewGroup parent, Object model);
    }

    private final ViewGroup container;
    /**
     * Must be set before bindModel, which calls it without a null check.
     */
    private Config config;

    public ViewPresenter(ViewGroup container) {
        this.container = container;
    }

    /**
     * Returns this so construction and setConfig can be chained.
     */
    public ViewPresenter setConfig(Config config) {
        this.config = config;
        return this;
    }

    public void bindModel(Object model) {
        // Old views go first, so the container holds only the latest model's view.
        container.removeAllViews();
        container.addView(config.createView(container, model));
    }
}
