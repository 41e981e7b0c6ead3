/*
 * A button with no figures of its own: bind only sets its label and click handler.
 */
package com.caldazo.avengers.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.activity.MemBoostActivity;
import com.caldazo.avengers.model.MarvelModel;

/**
 * The RAM screen's floating button: it opens the memory boost sheet (MemBoostActivity), which
 * lists the apps a boost affects and runs it, from the screen the model's object holds.
 */
public class BoostButtonPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        // The model's object must be an Activity; any other type throws here, and the Activity is
        // captured for the click.
        final Activity activity = (Activity) data.object;
        ((TextView) rootView).setText(R.string.ram_boost_button);
        // Every tap starts a new MemBoostActivity from that Activity.
        rootView.setOnClickListener(v -> activity.startActivity(new Intent(activity, MemBoostActivity.class)));
    }
}
