/*
 * Mutable list of presenters that starts out holding the one presenter given to its constructor.
 */
package com.caldazo.walkr.presenter;

import java.util.ArrayList;

public final class PresenterList {
    public final ArrayList<Presenter> items = new ArrayList<>();

    public PresenterList(Presenter presenter) {
        items.add(presenter);
    }
}
