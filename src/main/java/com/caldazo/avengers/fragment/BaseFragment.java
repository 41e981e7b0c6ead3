package com.caldazo.avengers.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.common.R;

public abstract class BaseFragment extends Fragment {
    protected ViewGroup toolbarContainer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findToolbar(view);
    }

    /**
     * Layouts without R.id.toolbar leave toolbarContainer null.
     */
    protected final void findToolbar(View rootView) {
        toolbarContainer = (ViewGroup) rootView.findViewById(R.id.toolbar);
    }
}
