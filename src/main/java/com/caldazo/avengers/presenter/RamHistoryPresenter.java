/*
 * Turns each sample in ramRecords into a used percentage of memoryInfo.ramTotal. It shows the
 * integer average of those percentages as text and draws them as a curve whose top is 100.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DatabaseHelper;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * RAM usage over the recorded samples (newest first): the share in use at each sample as a curve
 * against 100 %, and its average (the usage now when there are no samples).
 */
public class RamHistoryPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.card_title).setTextRes(R.string.ram_history_title);
        long total = data.memoryInfo.ramTotal;
        List<Long> percents = new ArrayList<>();
        long sum = 0;
        // A total of zero or less skips every record, which also keeps the divisions below from
        // dividing by zero.
        if (data.ramRecords != null && total > 0) {
            for (DatabaseHelper.MemRecord record : data.ramRecords) {
                // Integer division rounds down: a total of 8000 with 3000 available gives 5000 *
                // 100 / 8000 = 62. Adding at index 0 reverses the record order.
                long percent = (total - record.getAvail()) * 100 / total;
                percents.add(0, percent);
                sum += percent;
            }
        }
        long average;
        if (!percents.isEmpty()) {
            // The average is an integer too: samples of 62, 63 and 70 add up to 195 and give 65.
            average = sum / percents.size();
        } else {
            // With no samples the current reading takes their place, and a total of zero or less
            // shows 0.
            average = total > 0 ? (total - data.memoryInfo.ramAvailable) * 100 / total : 0;
        }
        viewFinder.find(R.id.card_value).setText(DisplayFormatter.formatPercent((int) average));
        showCurve(R.id.curve_view, percents, 100);
    }
}
