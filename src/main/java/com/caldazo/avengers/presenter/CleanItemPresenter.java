/*
 * bind records the type, shows its title and size, and registers a CleanManager listener, which
 * unbind removes. Between the two, every scan or clean callback re-reads this type's size, so the
 * row follows the shared CleanManager state.
 */
package com.caldazo.avengers.presenter;

import android.content.Intent;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.R;
import com.caldazo.avengers.activity.RomCleanAppInfoActivity;
import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

/**
 * One kind of junk (the CleanManager type in the model's object): its name and the size found,
 * kept current through the scan and clean; a tap lists its items (RomCleanAppInfoActivity).
 */
public class CleanItemPresenter extends BasePresenter {

    /**
     * Written by bind and read by showSize, including from the listener callbacks.
     */
    private int type;

    /**
     * Every callback re-reads the size for this row's type, whatever type the progress event was
     * for.
     */
    private final CleanManager.CleanListener cleanListener = new CleanManager.CleanListener() {
        @Override
        public void onTypeProgress(int progressType, int progress, long totalSize) {
            showSize();
        }

        @Override
        public void onScanFinished(long totalSize) {
            showSize();
        }

        @Override
        public void onCleanFinished(long cleanedSize) {
            showSize();
        }
    };

    private void showSize() {
        // The size comes from CleanManager, and the callback arguments go unused.
        long size = BaseApplication.getInstance().getCleanManager().getSizeByType(type);
        viewFinder.find(R.id.clean_item_size).setText(DisplayFormatter.formatCapacity(size));
    }

    /**
     * Types 1, 2, 3, 5 and 6 have titles of their own; 4, 0 and any other value get the "other"
     * title.
     */
    private static int titleOf(int type) {
        switch (type) {
            case 1:
                return R.string.clean_type_junk;
            case 2:
                return R.string.clean_type_obsolete;
            case 3:
                return R.string.clean_type_ad;
            case 5:
                return R.string.clean_type_residue;
            case 6:
                return R.string.clean_type_cache;
            default:
                return R.string.clean_type_other;
        }
    }

    @Override
    protected void bind(MarvelModel data) {
        // The object must be a non-null Integer; unboxing null throws NullPointerException.
        type = (Integer) data.object;
        viewFinder.find(R.id.clean_item_title).setTextRes(titleOf(type));
        showSize();
        BaseApplication.getInstance().getCleanManager().addListener(cleanListener);
        // The tapped type goes to RomCleanAppInfoActivity as the "garbage_type" extra.
        rootView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), RomCleanAppInfoActivity.class).putExtra("garbage_type", type)));
    }

    @Override
    public void unbind() {
        BaseApplication.getInstance().getCleanManager().removeListener(cleanListener);
    }
}
