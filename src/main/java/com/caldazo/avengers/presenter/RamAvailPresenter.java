/*
 * Shows the available RAM from memoryInfo, and a curve of the available values in ramRecords that
 * BasePresenter.showCurve draws with the total RAM as its top.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DatabaseHelper;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

import java.util.ArrayList;
import java.util.List;

/** The available RAM now, and the recorded samples (newest first) as a curve against the total. */
public class RamAvailPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.card_title).setTextRes(R.string.ram_avail_title);
        viewFinder.find(R.id.card_value).setText(DisplayFormatter.formatCapacity(data.memoryInfo.ramAvailable));
        List<Long> avails = new ArrayList<>();
        if (data.ramRecords != null) {
            for (DatabaseHelper.MemRecord record : data.ramRecords) {
                // Adding each record at index 0 reverses the order. Records a, b, c become c, b,
                // a, so the curve runs opposite to the order of ramRecords. A null list gives an
                // empty curve.
                avails.add(0, record.getAvail());
            }
        }
        showCurve(R.id.curve_view, avails, data.memoryInfo.ramTotal);
    }
}
