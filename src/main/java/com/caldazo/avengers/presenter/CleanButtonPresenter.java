/*
 * Sets the label and hands every tap to the application's shared CleanManager, so nothing is read
 * from the model.
 */
package com.caldazo.avengers.presenter;

import android.widget.TextView;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.R;
import com.caldazo.avengers.model.MarvelModel;

/** The storage screen's floating button: it cleans what the scan found (CleanManager cleans only after a scan). */
public class CleanButtonPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        ((TextView) rootView).setText(R.string.rom_clean_button);
        // Whatever is cleaned comes from the state CleanManager holds, not from this button.
        rootView.setOnClickListener(v -> BaseApplication.getInstance().getCleanManager().startClean());
    }
}
