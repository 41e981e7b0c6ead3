package com.caldazo.walkr.view;

import androidx.recyclerview.widget.i0_2;

import com.caldazo.walkr.presenter.PresenterHost;

public final class PresenterAdapter extends i0_2 {
    public final PresenterHost presenter;

    public PresenterAdapter(PresenterHost host) {
        // Passes the host's view to i_2 and keeps the host itself.
        super(host.view);
        presenter = host;
    }
}
