/*
 * Shows the junk size and clean state from the app-wide CleanManager, and follows it through a
 * listener. bind registers the listener. Unless a scan result already exists, it shows the current
 * progress and calls startScan. The listener's callbacks then rewrite the size and state texts as
 * scanning and cleaning move on. unbind removes the listener, so a card that has been unbound
 * stops getting CleanManager updates.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.R;
import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

/**
 * The storage card: the junk CleanManager found, with the scan and clean progress. With no scan
 * result yet it starts the scan. Bound to no model.
 */
public class RomCleanPresenter extends BasePresenter {

    /**
     * One instance lives as long as the presenter, so the object bind adds is the same one unbind
     * removes.
     */
    private final CleanManager.CleanListener cleanListener = new CleanManager.CleanListener() {
        @Override
        public void onScanProgress(int progress, long totalSize) {
            // The size text follows the running total as the scan goes on, and the progress number
            // is placed into the scanning string.
            viewFinder.find(R.id.junk_size).setText(DisplayFormatter.formatCapacity(totalSize));
            viewFinder.find(R.id.clean_state).setText(
                    rootView.getContext().getString(R.string.rom_clean_scanning, progress));
        }

        @Override
        public void onScanFinished(long totalSize) {
            showScanned(totalSize);
        }

        @Override
        public void onCleanProgress(int progress) {
            viewFinder.find(R.id.clean_state).setText(
                    rootView.getContext().getString(R.string.rom_clean_cleaning, progress));
        }

        @Override
        public void onCleanFinished(long cleanedSize) {
            // After a clean, the size shown is read back from CleanManager's own total. It is not
            // worked out from cleanedSize, which only fills the cleaned message.
            viewFinder.find(R.id.junk_size).setText(DisplayFormatter.formatCapacity(
                    BaseApplication.getInstance().getCleanManager().getTotalSize()));
            viewFinder.find(R.id.clean_state).setText(rootView.getContext().getString(
                    R.string.rom_clean_cleaned, DisplayFormatter.formatCapacity(cleanedSize)));
        }
    };

    /**
     * Used both by bind, when a result already exists, and by onScanFinished, so the two paths
     * show exactly the same text.
     */
    private void showScanned(long totalSize) {
        viewFinder.find(R.id.junk_size).setText(DisplayFormatter.formatCapacity(totalSize));
        viewFinder.find(R.id.clean_state).setTextRes(R.string.rom_clean_found);
    }

    @Override
    protected void bind(MarvelModel data) {
        CleanManager cleanManager = BaseApplication.getInstance().getCleanManager();
        cleanManager.addListener(cleanListener);
        // Only SCANNED counts as a finished result. Every other state shows the size and progress
        // known so far and calls startScan.
        if (cleanManager.getState() == CleanManager.State.SCANNED) {
            showScanned(cleanManager.getTotalSize());
        } else {
            viewFinder.find(R.id.junk_size).setText(DisplayFormatter.formatCapacity(cleanManager.getTotalSize()));
            viewFinder.find(R.id.clean_state).setText(
                    rootView.getContext().getString(R.string.rom_clean_scanning, cleanManager.getProgress()));
            cleanManager.startScan();
        }
    }

    @Override
    public void unbind() {
        BaseApplication.getInstance().getCleanManager().removeListener(cleanListener);
    }
}
