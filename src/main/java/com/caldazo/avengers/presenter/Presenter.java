/*
 * Groups presenters that share one root view so that a screen binds and unbinds them as one. Each
 * attach or add call creates a ViewBinder binding and keeps it in order. bind hands the same model
 * to every binding's presenter in that order, and unbind calls each binding's unbind.
 */
package com.caldazo.avengers.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import binder.ViewBinder;
import model.ListItem;

/**
 * The oldest screens' presenter tree: presenters attached to a view (add) or to one of its
 * children (attach) are bound together to one model, which may be null for cards that read their
 * own figures, and unbound together.
 */
public class Presenter {

    private final View view;
    private final List<ViewBinder.Binding> bindings = new ArrayList<>();

    public Presenter(View view) {
        this.view = view;
    }

    /**
     * id names the child view the presenter is bound to. Calls can be chained, since each one
     * returns this.
     */
    public Presenter attach(int id, base.BasePresenter presenter) {
        bindings.add(new ViewBinder(view).bind(id, presenter));
        return this;
    }

    /**
     * Binds to the root view itself instead of a child. A new ViewBinder is made for each call, so
     * only the bindings list ties the presenters together.
     */
    public Presenter add(base.BasePresenter presenter) {
        bindings.add(new ViewBinder(view).bind(presenter));
        return this;
    }

    /**
     * The model is cast to ListItem once for each presenter. A null model passes the cast, but any
     * other type must be a ListItem or the first presenter's cast throws.
     */
    public Presenter bind(Object model) {
        for (ViewBinder.Binding binding : bindings) {
            binding.getPresenter().bind((ListItem) model);
        }
        return this;
    }

    public void unbind() {
        for (ViewBinder.Binding binding : bindings) {
            binding.unbind();
        }
    }
}
