/*
 * Gives list screens a common setup: it inflates a recycler layout, finds the toolbar, and
 * attaches a shared ListItemAdapter. Subclasses then adjust views in initView and add rows in
 * loadModel. Both hooks are empty by default.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.common.R;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;

public abstract class BaseFragment extends Fragment {
    protected ViewGroup toolbarContainer;
    /** The fragment's list; null when its layout has no R.id.recycler_view. */
    protected RecyclerView recyclerView;
    /**
     * Created once with the fragment. Each onViewCreated attaches it to the new RecyclerView and
     * replaces its items, so rows from an earlier view are not kept.
     */
    protected final ListItemAdapter adapter = new ListItemAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass gets fragment_list_recycler unless it overrides this method.
        return inflater.inflate(R.layout.fragment_list_recycler, container, false);
    }

    /**
     * Sets up the list, then initView, then loadModel; the rows loadModel adds are shown at once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findToolbar(view);
        recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        initView(view);
        List<ListItem> models = new ArrayList<>();
        // requireContext does not throw here because the fragment is attached while its view is
        // being created.
        loadModel(models, requireContext());
        adapter.setListItems(models);
    }

    protected void initView(View view) {
    }

    protected void loadModel(List<ListItem> models, Context context) {
    }

    /**
     * Final, so subclasses cannot change the lookup; toolbarContainer is null when the layout has
     * no R.id.toolbar.
     */
    protected final void findToolbar(View rootView) {
        toolbarContainer = rootView.findViewById(R.id.toolbar);
    }
}
