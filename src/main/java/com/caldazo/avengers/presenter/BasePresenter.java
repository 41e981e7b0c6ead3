/*
 * Subclasses implement only bind(MarvelModel); the final bind(ListItem) casts and hands over.
 * ViewFinder and showCurve both work on the rootView inherited from base.BasePresenter.
 */
package com.caldazo.avengers.presenter;

import android.graphics.Color;

import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.walkr.math.MathCurveView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import base.ViewQuery;
import model.ListItem;

/**
 * Presenter of the oldest screens' cards and rows: it is bound to a MarvelModel (or to nothing,
 * for cards that read their own figures) and finds its views through viewFinder.
 */
public abstract class BasePresenter extends base.BasePresenter {

    protected final ViewFinder viewFinder = new ViewFinder();

    @Override
    public final void bind(ListItem data) {
        // A ListItem that isn't a MarvelModel throws ClassCastException here.
        bind((MarvelModel) data);
    }

    protected abstract void bind(MarvelModel data);

    /** Draws values (oldest first) on the card's curve view, against a top of max. */
    protected void showCurve(int id, List<? extends Number> values, long max) {
        MathCurveView curve = rootView.findViewById(id);
        curve.setShowAxis(false);
        curve.setShowSecondary(false);
        curve.setPrimaryColor(Color.WHITE);
        // At least 2 counts, even for zero or one value; below, a max of 0 is raised to 1.
        curve.setMaxCounts(Math.max(2, values.size()));
        curve.setMaxPoint(BigDecimal.valueOf(Math.max(1L, max)));
        List<BigDecimal> points = new ArrayList<>();
        for (Number value : values) {
            // longValue cuts fractions, so 2.7 is drawn as 2.
            points.add(BigDecimal.valueOf(value.longValue()));
        }
        curve.setPrimaryPoints(points);
    }

    /** Finds the children of the presenter's root view. */
    public class ViewFinder {
        public ViewQuery find(int id) {
            // A new ViewQuery wraps the view on every call.
            return new ViewQuery(rootView.findViewById(id));
        }

        public ViewQuery lookup(int id) {
            return find(id);
        }
    }
}
