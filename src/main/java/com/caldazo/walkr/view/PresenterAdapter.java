package com.caldazo.walkr.view;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.presenter.PresenterHost;

public final class PresenterAdapter extends RecyclerView.ViewHolder {
    public final PresenterHost presenter;

    public PresenterAdapter(PresenterHost host) {
        // Passes the host's view to the ViewHolder and keeps the host itself.
        super(host.getView());
        presenter = host;
    }
}
